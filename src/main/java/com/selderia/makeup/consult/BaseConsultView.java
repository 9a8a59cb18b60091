/*
 * Base for consult page sections built around one root View. Each constructor stores its own
 * arguments and then calls createView, setup and bindData in that order, so those methods can read
 * the stored fields. Fields that a given constructor does not take stay null. onStart, onStop and
 * onDestroy do nothing unless a subclass overrides them.
 */
package com.selderia.makeup.consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selderia.makeup.beans.QuestionDetailOutLineAnswersEntry;

public abstract class BaseConsultView {

	public View rootView;
	public Context context;
	public boolean initialized=false;
	public Integer index;
	public Integer total;
	public QuestionDetailOutLineAnswersEntry outlineAnswer;
	public Integer startIndex;
	public Integer endIndex;
	public TextView titleView;



	public BaseConsultView (Context context){
		this.context=context;
		rootView=createView();
		setup();
		bindData();
	}

	public BaseConsultView (Context context,QuestionDetailOutLineAnswersEntry outlineAnswer,
							Integer startIndex,Integer endIndex){
		this.context=context;
		this.outlineAnswer=outlineAnswer;
		this.startIndex=startIndex;
		this.endIndex=endIndex;
		// These abstract methods run inside the superclass constructor, before any subclass field
		// initializers, so subclass fields still hold default values at this point.
		rootView=createView();
		setup();
		bindData();
	}

	public BaseConsultView(Context context, int index , int total){
		this.context=context;
		this.index=index;
		this.total=total;
		rootView=createView();
		setup();
		bindData();
	}

	public void setup(){
	}
	public abstract View createView();
	public abstract void bindData();
	public void onStart(){};
	public void onStop(){};
	public View getRootView(){
		return rootView;
	}
	public void onDestroy(){

	}

}
