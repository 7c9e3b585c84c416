/*
 * Shows a help screen with two tabbed lists, usage steps and cancellation rules, both filled from
 * string resources. onCreateView loads the texts into stepTexts and cancelRules, wires the title
 * bar, inflates one row per entry into each list's container, then sets up the radio group. The
 * radio group must come after the lists because switching tabs toggles the visibility of the two
 * list layouts that populateLists finds. The radio listener recolors the two tab labels and calls
 * setHelpMode, while helpMode only picks the tab shown first. The left button asks the host
 * SlidingActivity to toggle its menu.
 */
package com.raltalia.neartour.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltalia.neartour.R;
import com.raltalia.neartour.types.HelpMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends Fragment implements
		View.OnClickListener {
	private Button leftButton;
	private TextView titleView;
	private RadioGroup radioGroup;
	private LinearLayout serviceLayout;
	private LinearLayout cancelRuleLayout;
	private LinearLayout serviceItemsLayout;
	private LinearLayout cancelRuleItemsLayout;
	/**
	 * Maps each cancellation rule title to its text. A HashMap keeps no order, so rules appear in
	 * its iteration order rather than the order loadCancelRules adds them, and a repeated title
	 * replaces the earlier text instead of adding a row.
	 */
	Map<String, String> cancelRules = new HashMap<String, String>();
	private ArrayList<String> stepTexts = new ArrayList<String>();
	/**
	 * Tab selected when the view is built; nothing in this class changes it later, so tab clicks
	 * switch layouts without updating this field.
	 */
	HelpMode helpMode = HelpMode.INSTRUCTION;

	// 加载列表项内容
	private void loadStepTexts() {
		// Cleared first so a second onCreateView on the same instance does not list every step
		// twice.
		stepTexts.clear();
		stepTexts.add(getString(R.string.help_step1));
		stepTexts.add(getString(R.string.help_step2));
		stepTexts.add(getString(R.string.help_step3));
		stepTexts.add(getString(R.string.help_step4));
		stepTexts.add(getString(R.string.help_step5));
		stepTexts.add(getString(R.string.help_step6));
		stepTexts.add(getString(R.string.help_step7));
	}

	/**
	 * Looks up both list containers and inflates one row per entry; it must run before
	 * setHelpMode, since it assigns serviceLayout and cancelRuleLayout.
	 */
	private void populateLists(View view) {
		serviceLayout = (LinearLayout) view
				.findViewById(R.id.layout_help_service_lc);
		serviceItemsLayout = (LinearLayout) serviceLayout
				.findViewById(R.id.layout_add_item_help_service_lc);
		if (stepTexts != null) {
			for (String stepText : stepTexts) {
				View itemLayout = getActivity()
						.getLayoutInflater().inflate(
						R.layout.help_service_cl_item, null);
				TextView stepTextView = (TextView) itemLayout
						.findViewById(R.id.tv_content);
				// Empty or null text leaves the row's layout default in place instead of blanking
				// it.
				if (!TextUtils.isEmpty(stepText)) {
					stepTextView.setText(stepText);
				}
				serviceItemsLayout.addView(itemLayout);
			}
		}
		cancelRuleLayout = (LinearLayout) view
				.findViewById(R.id.layout_help_cancel_rule);
		cancelRuleItemsLayout = (LinearLayout) cancelRuleLayout
				.findViewById(R.id.layout_add_item_cancel_rule);
		if (cancelRules != null) {
			for (Map.Entry<String, String> entry : cancelRules.entrySet()) {
				View itemLayout = getActivity()
						.getLayoutInflater().inflate(
						R.layout.help_cancel_rule_item, null);
				TextView ruleTitleView = (TextView) itemLayout
						.findViewById(R.id.tv_title);
				if (!TextUtils.isEmpty(entry.getKey())) {
					ruleTitleView.setText(entry.getKey());
				}
				TextView ruleContentView = (TextView) itemLayout
						.findViewById(R.id.tv_content);
				if (!TextUtils.isEmpty(entry.getValue())) {
					ruleContentView.setText(entry.getValue());
				}
				cancelRuleItemsLayout.addView(itemLayout);
			}
		}

	}

	/**
	 * Only DEVICE and INSTRUCTION change anything; any other value leaves both layouts as they
	 * are.
	 */
	private void setHelpMode(HelpMode helpMode) {
		if (helpMode == HelpMode.DEVICE) {
			cancelRuleLayout.setVisibility(View.VISIBLE);
			serviceLayout.setVisibility(View.GONE);
		}
		if (helpMode == HelpMode.INSTRUCTION) {
			serviceLayout.setVisibility(View.VISIBLE);
			cancelRuleLayout.setVisibility(View.GONE);
		}
	}

	// 加载取消规则
	private void loadCancelRules() {
		// Not cleared before filling; on a repeated call the same titles overwrite their entries,
		// so the map still holds two rules.
		cancelRules.put(getString(R.string.help_user_tk_text),
				getString(R.string.help_user_canel_money));
		cancelRules.put(getString(R.string.help_wf_text),
				getString(R.string.help_wf_cancel_money));
	}

	// 标签切换监听
	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			// Relies on child 0 being the instruction button and child 1 the device button; the
			// selected tab gets white text and the other black.
			if (id == R.id.butnInstruction) {
				RadioButton radioButton = (RadioButton) group.getChildAt(0);
				radioButton.setTextColor(Color.WHITE);
				radioButton = (RadioButton) group.getChildAt(1);
				radioButton.setTextColor(Color.BLACK);
				setHelpMode(HelpMode.INSTRUCTION);
			} else if (id == R.id.butnDevice) {
				RadioButton radioButton = (RadioButton) group.getChildAt(0);
				radioButton.setTextColor(Color.BLACK);
				radioButton = (RadioButton) group.getChildAt(1);
				radioButton.setTextColor(Color.WHITE);
				setHelpMode(HelpMode.DEVICE);
			}
		}
	}

	private void initRadioGroup(View view) {
		radioGroup = (RadioGroup) view.findViewById(R.id.rgRoom);
		radioGroup.setVisibility(View.VISIBLE);
		radioGroup.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		RadioButton bntninstruction = (RadioButton) radioGroup
				.findViewById(R.id.butnInstruction);
		bntninstruction.setText(getString(R.string.help_server_lc));
		RadioButton btndevice = (RadioButton) radioGroup
				.findViewById(R.id.butnDevice);
		btndevice.setText(getString(R.string.help_cancel_lc));
		// Sets the starting layout and text colors to match helpMode. If setChecked changes the
		// group's selection, the listener registered above also fires and repeats the coloring and
		// setHelpMode.
		if (helpMode == HelpMode.INSTRUCTION) {
			setHelpMode(helpMode);
			btndevice.setTextColor(Color.BLACK);
			bntninstruction.setChecked(true);
		}
		if (helpMode == HelpMode.DEVICE) {
			setHelpMode(helpMode);
			btndevice.setTextColor(Color.WHITE);
			btndevice.setChecked(true);
		}

	}

	private void initTitleBar(View view) {
		leftButton = (Button) view.findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) view.findViewById(R.id.mainTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.left_help);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Casts the host activity, so this fragment must live in a SlidingActivity.
		if (id == R.id.butnLeft) {
			((SlidingActivity) getActivity()).toggle();
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {
		// Order matters: texts load before rows are built, and populateLists assigns the layouts
		// that initRadioGroup's setHelpMode hides and shows.
		View view = layoutInflater.inflate(R.layout.help_page, null);
		loadCancelRules();
		loadStepTexts();
		initTitleBar(view);
		populateLists(view);
		initRadioGroup(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
