/*
 * Shows a single logout button. A click ends the session: it clears the global login state and the
 * saved credentials, leaves the instant-message session if one exists and returns to the previous
 * page.
 */
package com.dalnovik.ui.view.bodyview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnovik.R;
import com.dalnovik.db.LoginManager;
import com.dalnovik.tool.GlobalAttribute;

import org.dns.framework.entity.BaseEntity;

public class BodyInfo_LoginOut  extends AbsBodyView implements View.OnClickListener
{
	private View view = null;

	@Override
	public void handle(BaseEntity baseEntity)
	{
	}

	@Override
	public void backMethod()
	{
		((RelativeLayout) bodyParentView).removeView(view);
		
		view = null;
	}

	@Override
	public void show()
	{
		if (view == null) 
		{
			view = activity.getLayoutInflater().inflate(R.layout.body_info_loginout, null);
			Button loginOutButton = (Button) view.findViewById(R.id.loginOutButton);
			loginOutButton.setOnClickListener(this);
		}
		tagGroup.setVisibility(View.VISIBLE);
		
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.loginOutButton:
			// isReadMsg set to true marks messages as read, so no unread state is left after
			// logout.
			GlobalAttribute.isLoginSuccess = false;
			GlobalAttribute.tel = null;
			GlobalAttribute.isReadMsg = true;

			LoginManager loginManager = new LoginManager(activity, Context.MODE_PRIVATE);
			loginManager.clearLoginInfo();

			// Only leaves the IM session when a login created one, then drops the shared
			// reference.
			if (GlobalAttribute.msg != null) 
			{
				GlobalAttribute.msg.leaveIM();
				GlobalAttribute.msg = null;
			}
			// Passes null because there is no login result to hand back.
			tagGroup.LastAbsPageShow(null);
			Toast.makeText(activity, R.string.loginOutSuccess,Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}
	

	@Override
	public View getView() {
		return view;
	}
}
