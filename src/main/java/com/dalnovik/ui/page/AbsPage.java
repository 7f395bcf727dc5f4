/*
 * Holds one head view and one body view for a page and passes setup on to them: the activity, both
 * parent containers, the tag button group and the show call go to both views, while an entity goes
 * only to the body. Both views must be set before any of these calls runs.
 */
package com.dalnovik.ui.page;

import android.app.Activity;
import android.view.View;

import com.dalnovik.ui.view.bodyview.AbsBodyView;
import com.dalnovik.ui.view.headview.AbsHeadView;
import com.dalnovik.ui.view.tagview.TagButtonGroup;

import org.dns.framework.entity.BaseEntity;

/** 
* 页面的总规划 <p>
* 所有的页面都会有head、body
*/
public abstract class AbsPage {
	
	private AbsHeadView absHead = null;

	private AbsBodyView absBody = null;

	/**
	 *  设置页面的body
	 * @param absBody
	 */
	public void setBody(AbsBodyView absBody) {
		this.absBody = absBody;
	}
	
	/**
	 *  取出页面的body
	 * @return
	 */
	public AbsBodyView getAbsBodyView() {
		return absBody;
	}
	
	/**
	 *  取出页面的head
	 * @return
	 */
	public AbsHeadView getAbsHeadView() {
		return absHead;
	}
	
	/**
	 *  设置页面的head
	 * @param head
	 */
	public void setHead(AbsHeadView head) {
		this.absHead = head;
	}

	public void setActivity(Activity activity) {
		 // Each of these calls uses both views directly, so calling it before setHead and setBody
		 // throws a NullPointerException.
		 absHead.setActivity(activity);
		 absBody.setActivity(activity);
	}

	/**
	 *  把head和body的父容器分别交给head和body
	 * @param headParentView
	 * @param bodyParentView
	 */
	public void setParentView(View headParentView,View bodyParentView) {
		// Each view gets both containers, not just its own.
		absHead.setHeadParentView(headParentView);
		absHead.setBodyParentView(bodyParentView);
		absBody.setHeadParentView(headParentView);
		absBody.setBodyParentView(bodyParentView);
	}

	public void setTagButtonGroup(TagButtonGroup tagGroup) {
		absHead.setTagButtonGroup(tagGroup);
		absBody.setTagButtonGroup(tagGroup);
	}
	
	public void setBaseEntity(BaseEntity baseEntity){
		// The head never receives the entity.
		absBody.handle(baseEntity);
	}

	public void show(){
		// The head is shown before the body.
		absHead.show();
		absBody.show();
	}
}
