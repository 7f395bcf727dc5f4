/*
 * Base for body screens that take their data through handle() and tear themselves down in
 * backMethod(). removeAllView_Map clears the body container before a screen adds its own view. It
 * hides the child tagged "bodymap" and removes every other child.
 */
package com.dalnovik.ui.view.bodyview;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalnovik.ui.view.AbsView;

import org.dns.framework.entity.BaseEntity;

public abstract class AbsBodyView extends AbsView {

    /**
     * @功能描述：界面所需数据
     * @param baseEntity
     */
    public abstract void handle(BaseEntity baseEntity);

    /**
     * @功能描述：返回操作
     */
    public abstract void backMethod();

    /**
     * @功能描述：隐藏map视图，移除其他视图
     */
    public void removeAllView_Map() {
        // The cast requires bodyParentView to be a RelativeLayout that is already set, or this
        // throws.
        RelativeLayout parentLayout = (RelativeLayout) bodyParentView;
        // 倒序遍历，移除子视图时不会跳过下一个
        for (int i = parentLayout.getChildCount() - 1; i >= 0; i--) {
            View child = parentLayout.getChildAt(i);
            // Children with no tag, or with any tag other than "bodymap", are removed. Only the
            // "bodymap" child stays attached, set to GONE so it can be shown again later.
            if (child.getTag() == null) {
                parentLayout.removeView(child);
            } else if (child.getTag().toString().equals("bodymap")) {
                child.setVisibility(View.GONE);
            } else {
                parentLayout.removeView(child);
            }
        }
    }
}
