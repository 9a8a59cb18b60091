/*
 * Click handler that holds one makeup repository entry and, on click, asks the
 * CustomiseFragment.RepositoryAdapter it was built with to open that entry's detail.
 */
package com.selderia.makeup.fragment.V260Fragment;

import android.view.View;

import com.selderia.makeup.beans.v260Beans.MakeupRepositoryEntity;

class RepositoryClickListener implements View.OnClickListener {
    final CustomiseFragment.RepositoryAdapter repositoryFragment;
    final MakeupRepositoryEntity makeup;

    RepositoryClickListener(CustomiseFragment.RepositoryAdapter repositoryFragment,
                            MakeupRepositoryEntity makeup) {
        this.repositoryFragment = repositoryFragment;
        this.makeup = makeup;
    }

    @Override
    public void onClick(View v) {
        repositoryFragment.openDetail(makeup);
    }
}
