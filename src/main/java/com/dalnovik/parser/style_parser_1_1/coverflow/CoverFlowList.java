/*
 * Collects CoverFlowItems in the order their item elements close.
 */
package com.dalnovik.parser.style_parser_1_1.coverflow;

import java.util.Vector;

import org.dns.framework.entity.BaseEntity;

/**
 * 封面模式列表: the items in server order.
 */
public class CoverFlowList extends BaseEntity {

	private Vector<CoverFlowItem> items = new Vector<CoverFlowItem>();

	public void addCoverFlowItem(CoverFlowItem item) {
		items.add(item);
	}
	/**
	 * Returns the live Vector, not a copy, so changes made by a caller alter this list.
	 */
	public Vector<CoverFlowItem> getCoverFlowItem() {
		return items;
	}
}
