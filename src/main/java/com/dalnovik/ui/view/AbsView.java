/*
 * Base for screen views that share one activity, a header container, a body container and a tag
 * button group, each injected through its setter. Subclasses read these fields in show(), so the
 * setters must run first.
 */
package com.dalnovik.ui.view;

import android.app.Activity;
import android.view.View;

import com.dalnovik.ui.view.tagview.TagButtonGroup;

public abstract class AbsView {

    public Activity activity = null;
    /**
     * Holds the header area; subclasses look up header widgets, such as a right-hand button,
     * inside it.
     */
    public View headParentView = null;
    /**
     * Holds the body area; subclasses cast it to a concrete layout before adding or removing
     * children.
     */
    public View bodyParentView = null;
    public TagButtonGroup tagGroup = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHeadParentView(View headParentView) {
        this.headParentView = headParentView;
    }

    public void setBodyParentView(View bodyParentView) {
        this.bodyParentView = bodyParentView;
    }

    public void setTagButtonGroup(TagButtonGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    /**
     * @功能描述：显示资源
     */
    public abstract void show();

    /**
     * @功能描述：获取视图
     */
    public abstract View getView();
}
