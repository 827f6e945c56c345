/*
 * Shows a filter popup with two single-choice button groups, one for gender and one for ordering,
 * and reports the choice through optional confirm and cancel callbacks. The constructor inflates
 * the layout through BaseDialog and then wires every button. A group click calls the matching
 * status method, which restyles the previously chosen button as off and the new one as on, then
 * records the new code in the public gender or sequence field. Callers read those fields after
 * confirm. OK and Cancel run their listener, if set, and always dismiss.
 */
package com.nj.imeetu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.nj.imeetu.R;
import com.nj.imeetu.listener.EventListener;

public class FilterDialog extends BaseDialog {
	
	/**
	 * Width and height passed to BaseDialog; their unit is decided there.
	 */
	private static int default_width = 270;
	private static int default_height = 200;
	
	private Button btnAll, btnMale, btnFemale, btnDefault, btnFate, btnSincerely, btnDistance;
	private EventListener confirmListener, cancelListener;
	
	// 3 = all, 0 = male, 1 = female
	public int gender;
	// 0 = default, 1 = fate, 2 = sincerely, 3 = distance
	public int sequence;

	public FilterDialog(Context context) {
		super(context, default_width, default_height, R.layout.filter_dialog, R.style.IMeetUDialogTheme);
		
		// Runs after super so that the views looked up by id come from the layout passed to it.
		initListener();
	}
	
	private void initListener() {
		btnAll = (Button) findViewById(R.id.btnAll);
		btnMale = (Button) findViewById(R.id.btnMale);
		btnFemale = (Button) findViewById(R.id.btnFemale);
		btnDefault = (Button) findViewById(R.id.btnDefault);
		btnFate = (Button) findViewById(R.id.btnFate);
		btnSincerely = (Button) findViewById(R.id.btnSincerely);
		btnDistance = (Button) findViewById(R.id.btnDistance);
		
		btnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the already chosen button is skipped, so the styles are not rewritten
				// needlessly.
				if(gender != 3) {
					setGenderGroupButtonStatus(3);
				}
			}
		});
		
		btnMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gender != 0) {
					setGenderGroupButtonStatus(0);
				}
			}
		});
		
		btnFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gender != 1) {
					setGenderGroupButtonStatus(1);
				}
			}
		});
		
		btnDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sequence != 0) {
					setSequenceGroupButtonStatus(0);
				}
			}
		});
		
		btnFate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sequence != 1) {
					setSequenceGroupButtonStatus(1);
				}
			}
		});
		
		btnSincerely.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sequence != 2) {
					setSequenceGroupButtonStatus(2);
				}
			}
		});
		
		btnDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sequence != 3) {
					setSequenceGroupButtonStatus(3);
				}
			}
		});
		
		// OK and Cancel are only looked up locally, since nothing restyles them later.
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null) {
					// The listener takes no arguments, so it reads the result from the public
					// gender and sequence fields; dismiss follows whether or not a listener is
					// set.
					confirmListener.doAction();
				}
				dismiss();
			}
		});
		
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null) {
					cancelListener.doAction();
				}
				dismiss();
			}
		});
	}
	
	/**
	 * Restyles in two steps: the button for the old gender goes to the off background with black
	 * text, then the button for newGender gets the on background with white text. For example,
	 * gender 3 and newGender 1 turns All off and Female on, then stores 1. A code other than 3, 0
	 * or 1 changes no style but is still stored.
	 */
	private void setGenderGroupButtonStatus(int newGender) {
		// switch to inactive
		if(gender == 3) {
			btnAll.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnAll.setTextColor(context.getResources().getColor(R.color.black));
		}else if(gender == 0) {
			btnMale.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnMale.setTextColor(context.getResources().getColor(R.color.black));
		}else if(gender == 1) {
			btnFemale.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnFemale.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// switch to active
		if(newGender == 3) {
			btnAll.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnAll.setTextColor(context.getResources().getColor(R.color.white));
		}else if(newGender == 0) {
			btnMale.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnMale.setTextColor(context.getResources().getColor(R.color.white));
		}else if(newGender == 1) {
			btnFemale.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnFemale.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		gender = newGender;
	}
	
	/**
	 * The ordering group uses the same two-step swap over codes 0 to 3; for example, sequence 0 to
	 * 3 turns Default off and Distance on.
	 */
	private void setSequenceGroupButtonStatus(int newSequence) {
		// switch to inactive
		if(sequence == 0) {
			btnDefault.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnDefault.setTextColor(context.getResources().getColor(R.color.black));
		}else if(sequence == 1) {
			btnFate.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnFate.setTextColor(context.getResources().getColor(R.color.black));
		}else if(sequence == 2) {
			btnSincerely.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnSincerely.setTextColor(context.getResources().getColor(R.color.black));
		}else if(sequence == 3) {
			btnDistance.setBackgroundResource(R.drawable.filter_btn_medium_bg_off);
			btnDistance.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// switch to active
		if(newSequence == 0) {
			btnDefault.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnDefault.setTextColor(context.getResources().getColor(R.color.white));
		}else if(newSequence == 1) {
			btnFate.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnFate.setTextColor(context.getResources().getColor(R.color.white));
		}else if(newSequence == 2) {
			btnSincerely.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnSincerely.setTextColor(context.getResources().getColor(R.color.white));
		}else if(newSequence == 3) {
			btnDistance.setBackgroundResource(R.drawable.filter_btn_medium_bg_on);
			btnDistance.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		sequence = newSequence;
	}
	
	/**
	 * Either listener may stay null; the buttons then just dismiss.
	 */
	public void setCancelEventListener(EventListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	public void setConfirmEventListener(EventListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
}
