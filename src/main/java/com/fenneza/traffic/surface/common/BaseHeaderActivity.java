package com.fenneza.traffic.surface.common;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenneza.fm.common.DeviceInfo;
import com.fenneza.traffic.surface.R;

public abstract class BaseHeaderActivity extends BaseActivity implements
		View.OnClickListener {
	
	public LayoutInflater inflater;
	
	TextView titleText;

	TextView operatorText;

	public int screenWidth;

	public int screenHeight;

	protected ImageView backButton;

	protected ImageView settingButton;

	public View contentView;

	public final void setSettingIcon(int icon) {
		this.settingButton.setImageResource(icon);
	}


	
	protected void setupHeader(boolean shadowScrolling) {
		buildLayout(shadowScrolling, false, false);
	}

	
	protected final void buildLayout(boolean scrollable,
			boolean showOperator, boolean showSettings) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		LinearLayout rootView = new LinearLayout(this);
		rootView.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout headerBar = new RelativeLayout(this);
		headerBar.setBackgroundResource(R.drawable.layou_top);
		this.backButton = new ImageView(this);
		this.backButton.setScaleType(ImageView.ScaleType.CENTER);
		this.backButton.setImageResource(R.drawable.top_back_btn);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				DimensionUtil.dip.toPx(40f), DimensionUtil.dip.toPx(40f));
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		backButtonParams.leftMargin = DimensionUtil.dip.toPx(10f);
		headerBar.addView(this.backButton, backButtonParams);
		// fixed id, handled in onClick
		this.backButton.setId(323883);
		this.backButton.setOnClickListener(this);
		RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(
				DimensionUtil.dip.toPx(40f), DimensionUtil.dip.toPx(40f));
		placeholderParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		placeholderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		placeholderParams.rightMargin = DimensionUtil.dip.toPx(10f);
		this.titleText = new TextView(this);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		headerBar.addView(this.titleText, titleTextParams);
		
		this.titleText.setTextColor(Color.parseColor("#ffffff"));
		this.titleText.setTextSize(20f);
		this.titleText.setShadowLayer(5f, 0f, 0f, Color.parseColor("#000000"));
		
		ViewGroup.LayoutParams headerParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dip
						.toPx(50f));
		rootView.addView(headerBar, headerParams);
		rootView
				.setBackgroundResource(R.drawable.bg_blue);
		if (showOperator) {
			this.operatorText = new TextView(this);
			RelativeLayout.LayoutParams operatorTextParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			operatorTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			operatorTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			operatorTextParams.setMargins(0, 0, DimensionUtil.dip.toPx(10f), 0);
			this.operatorText.setPadding(DimensionUtil.dip.toPx(6f), 0,
					DimensionUtil.dip.toPx(6f), 0);
			this.operatorText.setGravity(Gravity.CENTER);
			this.operatorText.setTextSize(10f);
			this.operatorText.setTextColor(Color.WHITE);
			this.operatorText.setBackgroundResource(R.drawable.bg_operation_type);
			char operatorType = DeviceInfo.getCarrierType();
			if (operatorType != '\u0003') {
				this.operatorText.setVisibility(View.VISIBLE);
				switch (operatorType) {
					case '\u0002': {
						this.operatorText.setText("中国电信");
						break;
					}
					case '\u0001': {
						this.operatorText.setText("中国联通");
						break;
					}
					case '\u0000': {
						this.operatorText.setText("中国移动");
						break;
					}
					default: {
						this.operatorText.setVisibility(View.GONE);
						break;
					}
				}
			} else {
				this.operatorText.setVisibility(View.GONE);
			}
			headerBar.addView(this.operatorText, operatorTextParams);
		}
		if (showSettings) {
			this.settingButton = new ImageView(this);
			// fixed id, handled in onClick
			this.settingButton.setId(527885);
			this.settingButton.setScaleType(ImageView.ScaleType.CENTER);
			RelativeLayout.LayoutParams settingParams = new RelativeLayout.LayoutParams(
					DimensionUtil.dip.toPx(40f), DimensionUtil.dip
							.toPx(40f));
			settingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			settingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			settingParams.rightMargin = DimensionUtil.dip.toPx(10f);
			this.settingButton.setImageResource(R.drawable.selector_setting_btn);
			headerBar.addView(this.settingButton, settingParams);
			this.settingButton.setOnClickListener(this);
			this.settingButton.setEnabled(false);
		}
		if (scrollable) {
			this.contentView = createContentView();
			ScrollView scrollView = (ScrollView) this.inflater.inflate(
					R.layout.layout_scroll, null);
			scrollView.addView(this.contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rootView.addView(scrollView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			this.contentView = createContentView();
			this.contentView.setBackgroundColor(Color.parseColor("#99FFFFFF"));
			rootView.addView(this.contentView,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setContentView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getWindow();
	}

	
	public final void setTitle(String str) {
		this.titleText.setText(str);
	}

	
	public void onBackClick() {
		finish();
	}

	
	public final void setOperatorText(String str) {
		this.operatorText.setText(str);
		this.operatorText.setBackgroundDrawable(null);
	}

	
	public void onSettingClick() {
	}

	public abstract View createContentView();

	protected final void setupHeaderWithOperator() {
		buildLayout(false, true, false);
	}

	public final void enableSetting() {
		this.settingButton.setEnabled(true);
	}

	 //顶部按钮事件监听
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case 323883:
				onBackClick();
				break;
			case 527885:
				onSettingClick();
				break;
			default:
				onClickEvent(v);
				break;
		}	
	}

	public void onClickEvent(View view) {
	}
	//初始化变量
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
	}
	
}
