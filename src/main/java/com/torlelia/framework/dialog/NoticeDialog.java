/*
 * Builds a notice dialog entirely in code: a translucent backdrop centers a blue panel with a
 * rounded top, holding a title bar with a tappable image and a fixed-height scrolling white body
 * that renders an HTML string. Callers configure it through the chaining setters setNotice and
 * setDismissListener. The layout is created in onCreateView only when the parent DialogWindow
 * returns no view. The HTML is read once while the view is built, so setNotice must be called
 * before that to take effect, and tapping the image dismisses the dialog and then notifies the
 * stored listener.
 */
package com.torlelia.framework.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelia.framework.util.DimenUtills;
import com.torlelia.framework.widget.TopLayout;
import com.squareup.picasso.Picasso;

/**
 * Setters return this, so a dialog can be configured in one expression, e.g. new
 * NoticeDialog().setNotice(html).setDismissListener(listener).
 */
public class NoticeDialog extends DialogWindow {

	/**
	 * Only invoked from the close image's click handler in this class, so other ways of dismissing
	 * do not reach it.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * Default markup renders as an empty body when no notice has been set.
	 */
	private String notice = "<p></p>";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// A view from the superclass takes precedence, and the built-in layout is used only as a
		// fallback.
		if (rootView == null) {
			rootView = createContentView();
		}
		return rootView;
	}

	private View createContentView() {
		LinearLayout root = new LinearLayout(getActivity());
		root.setGravity(Gravity.CENTER);
		// ARGB with alpha 0x35 gives a translucent black backdrop around the centered panel.
		root.setBackgroundColor(0x35000000);
		TopLayout layout = new TopLayout(getActivity());
		layout.setOrientation(TopLayout.VERTICAL);
		GradientDrawable back = new GradientDrawable();
		back.setCornerRadius(DimenUtills.dp(3));
		back.setColor(0xff0080ff);
		// The 3dp corner radius rounds the blue panel, which shows through as the header
		// background.
		layout.setBackgroundDrawable(back);
		// 添加标题
		RelativeLayout title = new RelativeLayout(getActivity());
		layout.addView(title, TopLayout.LayoutParams.MATCH_PARENT,
				TopLayout.LayoutParams.WRAP_CONTENT);

		// 增加文字标题
		TextView liner = new TextView(getActivity());
		liner.setGravity(Gravity.CENTER);
		liner.setTextColor(0xffffffff);
		liner.setSingleLine();
		liner.setTextSize(17);
		liner.setText("游戏公告");
		// The title fills the header width at a fixed 48dp height, which also sets the header
		// height.
		title.addView(liner, ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtills.dp(48));
		ImageView close = new ImageView(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DimenUtills.dp(48), DimenUtills.dp(48));
		// Pins the 48dp square close image to the right edge, overlapping the centered title text.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// 13dp padding on each side of the 48dp box leaves a 22dp area for the drawn image.
		close.setPadding(DimenUtills.dp(13), DimenUtills.dp(13),
				DimenUtills.dp(13), DimenUtills.dp(13));
		title.addView(close, params);
		// The image comes from an inline base64 PNG data URI, so no network or resource file is
		// involved; Picasso scales it to 48dp and center-crops it.
		Picasso.with(getActivity()).load("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMgAAADICAYAAACtWK6eAAAVfUlEQVR4Xu2djdHdtBKGrQq4VEBSAUkFkAoCFZBUQKgAqIBQAVABpAKSCkgquKSCm1SgO+9h/eHPxz6WpXclrb2eyWQgPra03sf7KzkMfqhJIMb4hVz8S/n7P8MwPJrccPz/W2N4PTnh7TAMH+S/L/8/hPBm6wL+73kSCHk/81+NEogxQuk/F8WH8j8YhiFV8dmCBDB/D8MAiPDnXQhhhIl9r1NczwHZ+ZhjjIAAlgF/AwQA0fMBYAAOgHkTQsDffiRKwAHZEFSMEQA8FRgABCyG5QMWBcD8IcAAID9WJOCALAhGrMQ3wzB8ZcBClCo3AAEsv7l1uRalAyIyORkUa1A5LDPJnBqQifv04gSWYq+lASwvxbKcNtA/JSAxRsQUz8SF2qs4ZzwfLtivIYRXZ5v8qQCJMSKu+MGtRbaaw6r8EEL4LfsKxn54eECkTvHtMAxwo6xnoHpRL7hccL9+Pnqd5bCAOBhVWDo8KIcDxMGoAsb8JocF5VCAxBjhSiHGcFeqCSeXHjHEKD+3uT3/rocAJMaICvdPs0ZAvrT8iqkSQDvLdyGEaZNl6m+7Os80IFLHABioePvRnwSQHgYoZttZzALi7lR/NKyMyLTbZQ4QaQmB1WjVUs7SzHeTdR1b1xxb6rfO6/nf4W7BmpjqJjYFiFgN5N8tHFjENC5uuvu7tG4gWTq02o+Lr8a/x8VZvcvmhaUg3gQgohS/d2w1AMO45uJtK59bYjLAM65V6RUayOrr0pdFjTdB94DEGBGA/9JZ6hbuEQLQ171naiTDB3cUcsTKx14OxCbPQwiQY7dH14DEGBFroEWkhwP9R5eFRhbefEsCE0sMUPAHDZs9HC9DCN/1MJClMXQJSEcuFbpX8YYzC8Wa4nUGS7cuV3eASJbqz4Yu1XtpxEN79ynWQQgsaP+Htf6s0dscsn7SW5arK0BijHhIiDdaHAi00SZhvvpbIjyJWdCu0yLAByRIBf9aMgfmb7sBpGEKF7EFwDBb7WUqxHgtyYgBFKyhqX10kwruApAYI6wGrEfNw8FIkHZDUODiPk8YouopzQFpAIeDkaFSjUBpDkkzQCQwRDA+3Yoz49El/8RjjGRRrZ/YIEZpmuFqAkhlOJCVQozRTeBH0NPml5CECmKUGlkvtOogw1U9q1gdkMpwYOEO4Kgu2OYaXGEA8iwBCRaqaR9NIKkKSEU4YDWenT1lq62xk4wXWllgobWtSXVIagPyV4WYw61GLTIm96loTdD/9qTWFKsBUiFb9VGsRtfNb7UebKv7SHMprMknimOolt2qAkgFOJCh+spjDUWV3HFpsSZ4UWlW46tAog5IjBH9PejK1TqweVkvHb9aczR53RgjFrdpBvBoS1FdQKcKiHJvFVwqtCR4+rZjfEQHoMRaLhfWlKjpgBog0pWLoFzjABxf9tb5qTHRI1xTdAEFPw1IVLuAVQARH/S/Si3rWM2HeMObCw3RI60qiEs0VjUCkocaMagWIGgh0dh1BHDAcnjhzxAck3oJNpiAJdGARCX9SwdEMTBzOAxCMR+yeBdakNATNlRAJAeO3UfYB76fV7sdnj0Hv55IQCBB4K6x1gS7pdBqYTRAFOMOh+OgaMUYkX1iQ0KNR5iAaMQd70IItdrhD6qG/U5L0d2ixSMUQJSKgR5z9KvbtJEpQkIpIhYDolTvcDhoKtj/hRQheVxaK2MAwnatUAR85HWO/hWbOUKpk6CdnVlMLHa1igBRcK28Qs7UOmPXUqq4F7la2YAI8WglYX7uTLWvxpi+nHK4Cv17yGrB1crqvCgBBPUO5ped6EWeU2rYASatUGzG1rFf54gmCxDZ2QKxB+t4E0LQaE1hjc+vU1kCMUZU25nrSbDpw+5dM3MBYS6dRdzxwPurKmtg57eTzBbcIlbQju+2PN477d2AKATm1NaAvQLw8/uVgELr0u4YdxcgCu0kHnf0q59djIwcj+xuQ9kLCPZA+p4kOWzNg3qHt66TBHrEy8hLGfUR1pZCP4YQoMdJRzIgCtYjK2hKmpWfdCgJkJNCu6zIHkCY1sNdq0OpsP5kyK5WshVJAoRsPdy10tenw92B7GolW5FUQJjWY3cm4XBP2yeUJQFylT3JiqQC8j9SS4kXBLNUw380SoBYQPwQQvh0S7KbgJCpLW4/3pqQ//uxJUAO2De9mRRAsH3PA4LYfeksQYh+iWEgLtX9O4Tw8JZMbwJCrmRi36KsjkpXCpfAVALSSY4XN+O42cmxBQh2h3hKGIVbD4IQ/RL/SoBoRV6FEFa70lcBIVPq1sO1myoBsn5+utbRcQsQ1q7sZq2HrHDDLoDIm2OHlUO4iKJcmBcWu2FeaOUwdxCtyOqqw1uAsIJzU9ZDClL4XMPaRnXY8Aw5dFM9ZDIv9NGtfSoCe1RBUczMi2hFVoP1RUCIO5WYqntIUuKXhJoP3rhIEZp488rzxArQrWwk4MC8aDsTapslYl1ksQSxBgjrwydmGhIzM3abeXRtBdm6fmYdy8waHWJdZLE/cA0Qhnv1PoSw9cbaer5V/r2w16xbSDLhgMyTe5WqPKCNm8QYERuWtsMvullXgBDdq6LtVmoKnhDsdQdJARyj6M0kV2KMrF7BKzdrCRCWe7WaOqup/Cn3ijHGlPM2zukGEgIcl6mGEDY7LQhyK74EMVi/crOWAGG4VzeLL8USIV6AaDEx5CQEOE4kAAAAASUVORK5CYII=")
				.centerCrop().resize(DimenUtills.dp(48), DimenUtills.dp(48))
				.into(close);

		// 添加内容
		ScrollView scroll = new ScrollView(getActivity());
		// The body has a fixed 230dp height, so longer notices scroll instead of growing the
		// dialog.
		layout.addView(scroll, TopLayout.LayoutParams.MATCH_PARENT,
				DimenUtills.dp(230));
		back = new GradientDrawable();
		back.setColor(0xffffffff);
		back.setStroke(1, 0xffcfcfcf);
		// Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
		// bottom corners are rounded and the top meets the header squarely.
		back.setCornerRadii(new float[] { 0, 0, 0, 0, DimenUtills.dp(3),
				DimenUtills.dp(3), DimenUtills.dp(3), DimenUtills.dp(3) });
		scroll.setBackgroundDrawable(back);

		root.addView(layout, TopLayout.LayoutParams.MATCH_PARENT,
				TopLayout.LayoutParams.WRAP_CONTENT);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (dismissListener != null) {
					// The listener receives null instead of a DialogInterface, so it must not use
					// its argument.
					dismissListener.onDismiss(null);
				}
			}
		});
		LinearLayout notice = new LinearLayout(getActivity());
		notice.setPadding(DimenUtills.dp(16), DimenUtills.dp(16),
				DimenUtills.dp(16), DimenUtills.dp(16));
		notice.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(notice, TopLayout.LayoutParams.MATCH_PARENT,
				TopLayout.LayoutParams.WRAP_CONTENT);

		TextView content = new TextView(getActivity());
		// The HTML is parsed once here, so later calls to setNotice do not update an already built
		// view.
		content.setText(Html.fromHtml(this.notice));
		content.setTextColor(0xff787878);
		// Selectable text lets users copy parts of the notice.
		content.setTextIsSelectable(true);
		notice.addView(content, TopLayout.LayoutParams.MATCH_PARENT,
				TopLayout.LayoutParams.WRAP_CONTENT);

		return root;
	}

	/**
	 * Replaces any earlier listener, and passing null turns off the callback.
	 */
	public NoticeDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		return this;
	}

	/**
	 * Expects HTML markup, since the value is passed to Html.fromHtml when the view is built.
	 */
	public NoticeDialog setNotice(String notice) {
		this.notice = notice;
		return this;
	}

}
