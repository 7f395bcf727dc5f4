/*
 * Shows an about-the-app screen with the app name and version filled in locally. The year, owner
 * name, website and logo come later through handle as an AboutUs entity. The logo is downloaded
 * asynchronously under the type "Icon" and shown when DownImageBackInterface returns it.
 * backMethod detaches the view, clears the widget references and recycles the downloaded bitmap.
 */
package com.dalnovik.ui.view.bodyview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovik.R;
import com.dalnovik.dialog.CommonDialog;
import com.dalnovik.parser.about_us.AboutUs;
import com.dalnovik.tool.SendXml;
import com.dalnovik.tool.Tool;

import org.dns.framework.entity.BaseEntity;
import org.dns.framework.net.DownLoadImageBackInterface;

public class Body_AboutApp extends AbsBodyView implements DownLoadImageBackInterface  {

	private View view = null;

	private TextView YearText = null;

	private TextView copyRight = null;

	private TextView Web = null;

	private ImageView logo = null;

	private final String Icon = "Icon";

	/**
	 * A null entity shows the unknown-style dialog; entities of other types are ignored.
	 */
	@Override
	public void handle(BaseEntity baseEntity) {
		if (baseEntity != null) {
			if (baseEntity instanceof AboutUs) {
				AboutUs aboutUs = (AboutUs) baseEntity;
				handleAboutUs(aboutUs);
			}
		} else {
				CommonDialog.UnknowStyleDialog(activity, tagGroup);
		}
	}

	/**
	 * Each missing field hides its TextView instead of leaving it blank. The null checks cover
	 * results that arrive after backMethod has cleared the widgets.
	 */
	private void handleAboutUs(AboutUs us) {
		if (Tool.isNull(us.getYear())) {
			if (YearText != null)
				YearText.setVisibility(View.INVISIBLE);
		} else {
			if (YearText != null)
				YearText.setText(activity.getString(R.string.CopyRight1)
						+ us.getYear());
		}

		if (Tool.isNull(us.getName())) {
			if (copyRight != null)
				copyRight.setVisibility(View.INVISIBLE);
		} else {
			if (copyRight != null)
				copyRight.setText(activity.getString(R.string.CopyRight2) + " "
						+ us.getName());
		}

		if (Tool.isNull(us.getWeb())) {
			if (Web != null)
				Web.setVisibility(View.INVISIBLE);
		} else {
			if (Web != null)
				Web.setText(us.getWeb());
		}

		// The last argument 0 comes back as the id in DownImageBackInterface; only the type is
		// checked there.
		if (!Tool.isNull(us.getLogo()) && Icon != null)
			SendXml.sendDownLoadImg(Icon, us.getLogo(), this, activity,0);

	}

	@Override
	public void show() {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.body_info_aboutapp, null);
			TextView forText = (TextView) view.findViewById(R.id.forText);
			forText.setText(activity.getString(R.string.app_name) + " "
					+ activity.getString(R.string.forAndroid));
			TextView versionText = (TextView) view
					.findViewById(R.id.versionText);
			// Shows the version as "V " plus the value from Tool.getVersionName.
			versionText.setText("V " + Tool.getVersionName(activity));

			YearText = (TextView) view.findViewById(R.id.YearText);
			copyRight = (TextView) view.findViewById(R.id.CopyRightText);
			Web = (TextView) view.findViewById(R.id.WebText);
			logo = (ImageView) view.findViewById(R.id.logo);
		}
		// Unlike the share and browser screens, this one keeps the tab group visible.
		tagGroup.setVisibility(View.VISIBLE);
		super.removeAllView_Map();
		((RelativeLayout) bodyParentView).addView(view);
	}

	/**
	 * The bitmap is recycled before the reference is dropped, so an image delivered after this
	 * point is not recycled here.
	 */
	@Override
	public void backMethod() {
		((RelativeLayout) bodyParentView).removeView(view);
		view = null;
		headParentView = null;
		YearText = null;
		copyRight = null;
		Web = null;
		logo = null;
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	@Override
	public View getView() {
		return view;
	}

	private Bitmap bitmap = null;

	/**
	 * Every delivered bitmap is stored, even one of another type, so backMethod can recycle it. It
	 * is shown only for the "Icon" type while the logo view still exists.
	 */
	@Override
	public void DownImageBackInterface(int id,Bitmap bitmap, String type, String picPath) {
		this.bitmap = bitmap;
		if (bitmap != null && Icon != null&& logo!=null) {
			if (type.equals(Icon)) {
				logo.setImageBitmap(bitmap);
			}
		}
	}

}
