/*
 * Page stack for one tab: a vector of pages plus a pageNum counter that addPage, removePage and
 * reducePageNum keep equal to its size; callers removing from getAbsPageVec directly must call
 * reducePageNum.
 */
package com.dalnovik.ui.view.tagview;

import com.dalnovik.ui.page.AbsPage;
import com.dalnovik.ui.view.bodyview.AbsBodyView;

import java.util.Vector;

public class TagButtonPageManager {

	private Vector<AbsPage> vec = new Vector<AbsPage>();
	private int pageNum = 0;

	public void addPage(AbsPage page) {// 添加页面
		vec.add(page);
		pageNum++;
	}

	public Vector<AbsPage> getAbsPageVec() {
		return vec;
	}

	public boolean isPageEmpty() {
		// One page or none counts as empty: only the root is left.
		return pageNum <= 1;
	}

	public void reducePageNum() {
		pageNum--;
	}

	public void removePage() {// 删除最后一个页面
		reducePageNum();
		if(vec.get(pageNum)!=null && vec.get(pageNum).getAbsBodyView()!=null){
			vec.get(pageNum).getAbsBodyView().backMethod();
			System.gc();
			}
		vec.remove(pageNum);
	}

	public void clearAll() {
		for (int i = 0; i < vec.size(); i++) {
			AbsPage page = vec.get(i);
			if(page!=null){
				AbsBodyView absBodyView=page.getAbsBodyView();
				if(absBodyView!=null){
					absBodyView.backMethod();					
				}
			}
		}
		vec.clear();
		pageNum = 0;
	}

	public void lastShow() {
		vec.get(vec.size() - 1).show();
	}

	public AbsPage getLastPage() {
		return vec.get(vec.size() - 1);
	}

	public AbsPage getAbsPage() {
		AbsPage tempPage = null;
		// With three or more pages this is pageNum-2, the page below the top; with one or two it
		// is index 0; an empty stack gives null.
		if (vec.size() > 2) {
			tempPage = vec.get(pageNum - 2);
		} else if (!vec.isEmpty()) {
			tempPage = vec.get(0);
		}
		return tempPage;
	}
}
