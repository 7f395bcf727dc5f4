/*
 * Lists the names of the More menu items in a ListView and opens the tapped one through
 * MainActivity.openMenuItem. Rows are added in the Menu_List's order, so a row's position indexes
 * straight back into getStyle_Item.
 */
package com.dalnovik.ui.view.bodyview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalnovik.R;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_Item;
import com.dalnovik.parser.style_parser_1_1.menu.Menu_List;
import com.dalnovik.ui.MainActivity;

import org.dns.framework.entity.BaseEntity;

/**
 * 更多：列出底部按钮放不下的菜单项，点击后像TagButton一样打开
 */
public class Body_More extends AbsBodyView implements AdapterView.OnItemClickListener {

	private ListView view = null;
	private Menu_List list = null;

	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity instanceof Menu_List) {
			// Kept so that onItemClick can map a row position back to its Menu_Item.
			list = (Menu_List) baseEntity;
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1);
			for (Menu_Item item : list.getStyle_Item()) {
				adapter.add(item.getName());
			}
			// show must have run first, because view is null until then.
			view.setAdapter(adapter);
		}
	}

	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		// After this, show builds a new, empty ListView, and rows appear again only after another
		// handle.
		list = null;
	}

	@Override
	public void show() {
		if (view == null) {
			view = (ListView) activity.getLayoutInflater().inflate(R.layout.body_listview, null);
			view.setOnItemClickListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		((MainActivity) activity).openMenuItem(list.getStyle_Item().get(position));
	}

	@Override
	public View getView() {
		return view;
	}
}
