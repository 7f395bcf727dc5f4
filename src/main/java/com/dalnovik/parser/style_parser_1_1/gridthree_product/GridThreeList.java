/*
 * One page of product grid items, together with the paging values page_flag, pid and style_id, all
 * copied as strings.
 */
package com.dalnovik.parser.style_parser_1_1.gridthree_product;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

/**
 * 产品九宫格的一页: the items plus the paging state. page_flag "1" says a next page exists; it is
 * requested with pid as id and style_id.
 */
public class GridThreeList extends BaseEntity {

	private String pageFlag = null;
	private String pid = null;
	private String styleId = null;
	/**
	 * Items in the order their item elements close.
	 */
	private Vector<GridThreeItem> items = new Vector<GridThreeItem>();

	public void setPageFlag(String pageFlag) {
		this.pageFlag = pageFlag;
	}
	public String getPageFlag() {
		return pageFlag;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPid() {
		return pid;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}
	public String getStyleId() {
		return styleId;
	}

	public void addGridThreeItem(GridThreeItem item) {
		items.add(item);
	}
	/**
	 * Returns the live Vector, so changes made by a caller alter this page's items.
	 */
	public Vector<GridThreeItem> getGridThreeItem() {
		return items;
	}
}
