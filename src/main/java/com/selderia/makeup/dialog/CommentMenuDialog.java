package com.selderia.makeup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selderia.makeup.R;
import com.selderia.makeup.beans.comment.CommentEntity;
import com.selderia.makeup.util.ShareSaveUtil;

/**
 * Menu sheet for one comment: like (or take the like back), reply, share, copy, and delete for the
 * writer's own comment or report for another's. Each choice closes the sheet after telling the
 * listener; cancel only closes it.
 */
public class CommentMenuDialog extends Dialog {
    private final Context context;
    private final CommentEntity comment;
    AlertDialog dialog;
    CommentMenuListener callback;

    public CommentMenuDialog(Context context, CommentEntity comment, int style) {
        super(context, style);
        this.context = context;
        this.comment = comment;
    }

    /**
     * Shows the sheet, reporting choices to the listener.
     */
    public void setOnMenuClickListener(CommentMenuListener listener) {
        this.callback = listener;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The content is set after show(), which installs the AlertDialog's own layout.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_comment_menu);
        TextView likeView = (TextView) window.findViewById(R.id.comment_menu_like);
        likeView.setText(comment.getLiked() > 0 ? R.string.comment_menu_unlike : R.string.comment_menu_like);
        TextView deleteView = (TextView) window.findViewById(R.id.comment_menu_delete);
        boolean own = ShareSaveUtil.doGetUserID(context).equals(comment.getUserId());
        deleteView.setText(own ? R.string.comment_menu_delete : R.string.comment_menu_report);
        likeView.setOnClickListener(new MenuLikeClickListener(this));
        window.findViewById(R.id.comment_menu_reply).setOnClickListener(new MenuReplyClickListener(this));
        window.findViewById(R.id.comment_menu_share).setOnClickListener(new MenuShareClickListener(this));
        window.findViewById(R.id.comment_menu_copy).setOnClickListener(new MenuCopyClickListener(this));
        deleteView.setOnClickListener(new MenuDeleteOrReportClickListener(this));
        window.findViewById(R.id.comment_menu_cancel).setOnClickListener(new DismissClickListener(this));
    }

    public interface CommentMenuListener {
        void like();

        void reply();

        void share();

        void copy();

        void deleteOrReport();
    }
}
