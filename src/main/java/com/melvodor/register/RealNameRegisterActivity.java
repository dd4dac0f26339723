/*
 * Collects an account, password, password confirmation, verification code and ID number, checks
 * them in a fixed order, and sends one registration request through ApiManager. onCreate binds the
 * views and creates the handler. bindListeners then attaches the field watchers and button
 * handlers, and styles the agreement text last. The ID-number watcher writes status, and
 * submitRegistration requires status to equal an expected value before it sends anything. Both
 * buttons need the agreement checkbox checked; otherwise a non-cancelable dialog offers to check
 * it and carry on.
 */
package com.melvodor.register;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.wdxys.mi.R;

import app.account.net.report.ApiManager;
import app.account.net.report.IdCardValidator;
import app.account.net.report.AccountActivity;
import app.settings.ActivityTracker;
import app.codec.text.strings.decoder.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class RealNameRegisterActivity extends AccountActivity {
	public CheckBox agreeCheckBox;
	public EditText passwordEdit;
	public EditText accountEdit;
	public EditText confirmPasswordEdit;
	public TextView agreementText;
	public EditText verifyCodeEdit;
	public ImageView closeImage;
	public ImageView submitImage;
	public EditText idCardEdit;
	/**
	 * Used as the log tag by the account watcher.
	 */
	public String tag = StringDecoder.decode(new byte[]{}, 60);

	/**
	 * These static accessors let the anonymous listeners reach fields through the activity
	 * reference they pass in.
	 */
	public static EditText getPasswordEdit(RealNameRegisterActivity activity) {
		return activity.passwordEdit;
	}
	public static EditText getIdCardEdit(RealNameRegisterActivity activity) {
		return activity.idCardEdit;
	}
	public static CheckBox getAgreeCheckBox(RealNameRegisterActivity activity) {
		return activity.agreeCheckBox;
	}
	public static String getTag(RealNameRegisterActivity activity) {
		return activity.tag;
	}

	/**
	 * Shared entry point for the submit button and the positive button of its agreement dialog.
	 */
	public static void triggerSubmit(RealNameRegisterActivity activity) {
		activity.submitRegistration();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_register);
		closeImage = findViewById(R.id.mcq);
		accountEdit = findViewById(R.id.oxj);
		passwordEdit = findViewById(R.id.j7m);
		confirmPasswordEdit = findViewById(R.id.al5);
		verifyCodeEdit = findViewById(R.id.bp0);
		idCardEdit = findViewById(R.id.k_t);
		submitImage = findViewById(R.id.tv_realname_register);
		agreementText = findViewById(R.id.tv_agreement);
		agreeCheckBox = findViewById(R.id.avi);
		// The handler must exist before bindListeners runs, because every watcher posts to it on
		// the first edit.
		handler = new Handler();
		bindListeners();
	}

	/**
	 * Each field is trimmed and must be non-empty, checked in screen order, and the first empty
	 * one shows its own message and stops. Only then are the account format, the matching
	 * passwords and the ID status checked, and the request is sent only if all three pass.
	 */
	public final void submitRegistration() {
		String account = accountEdit.getText().toString().trim();
		if (account.length() == 0) {
			showMessage(XorDecoder.decodeXor(new byte[]{}, 127));
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		if (password.length() == 0) {
			showMessage(StringDecoder.decode(new byte[]{}, 181));
			return;
		}
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();
		if (confirmPassword.length() == 0) {
			showMessage(XorDecoder.decodeXor(new byte[]{}, 53));
			return;
		}
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		if (verifyCode.length() == 0) {
			showMessage(StringDecoder.decode(new byte[]{}, 30));
			return;
		}
		String idCard = idCardEdit.getText().toString().trim();
		if (idCard.length() == 0) {
			showMessage(StringDecoder.decode(new byte[]{}, 238));
			return;
		}
		if (account.contains(XorDecoder.decodeXor(new byte[]{}, 75))) {
			// The comparison is made after trimming, so "abc" and "abc " count as equal.
			if (password.equals(confirmPassword)) {
				// status holds whatever the ID-number watcher last computed, so it reflects the
				// latest edit of that field.
				if (status.equals(StringDecoder.decode(new byte[]{}, 64))) {
					// The dialog is kept in a field so that the callback below can dismiss it.
					progressDialog = ProgressDialog.show(this, "", StringDecoder.decode(new byte[]{}, 7));
					ApiManager apiManager = ApiManager.getInstance();
					apiManager.register(account, password, verifyCode, idCard, new ApiManager.RegisterCallback() {
						@Override
						public void onResult(int result, String message, int serverErrorCode) {
							if (isDestroyed()) {
								// the screen is gone: keep the account the server took, show nothing
								if (result == 0) {
									AccountActivity.accountStore.saveAccount(account);
								}
								return;
							}
							// On a live screen, a success shows its message after 1000 ms, then
							// saves the account and finishes after another 1000 ms, about 2 s
							// after the result. A failure shows a prefixed server message after
							// 1000 ms and leaves the form open for another try.
							progressDialog.dismiss();
							handler.postDelayed(new Runnable() {
								public void run() {
									if (result == 0) {
										showMessage(XorDecoder.decodeXor(new byte[]{}, 180));
										handler.postDelayed(new Runnable() {
											public void run() {
												AccountActivity.accountStore.saveAccount(account);
												finish();
											}
										}, 1000);
									} else {
										showMessage(StringDecoder.decode(new byte[]{}, 68) + message);
									}
								}
							}, 1000);
						}
					});
				} else {
					showMessage(status);
				}
			} else {
				showMessage(XorDecoder.decodeXor(new byte[]{}, 120));
			}
		} else {
			showMessage(XorDecoder.decodeXor(new byte[]{}, 116));
		}
	}

	/**
	 * Turns two fixed character ranges of the agreement text into red links that open the
	 * agreement page and the privacy page.
	 */
	public final void setupAgreementLinks() {
		SpannableStringBuilder spannable = new SpannableStringBuilder(agreementText.getText().toString());

		ClickableSpan userAgreementSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityTracker.getInstance().openAgreementPage();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFFFF0000);
			}
		};

		ClickableSpan privacySpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ActivityTracker.getInstance().openPrivacyPage();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(0xFFFF0000);
			}
		};

		// Each span is end-exclusive, so 6..10 covers characters 6 to 9 and 11..15 covers 11 to
		// 14, with character 10 left unlinked. The text must be at least 15 characters long, or
		// setSpan throws.
		spannable.setSpan(userAgreementSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(privacySpan, 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// Without LinkMovementMethod the TextView would ignore taps on the ClickableSpans.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		agreementText.setText(spannable);
	}

	public final void bindListeners() {
		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.i(getTag(RealNameRegisterActivity.this), StringDecoder.decode(new byte[]{}, 201) + editable.toString().trim());
				// Removing the pending runnable before reposting it debounces typing, so the check
				// fires only 3 s after the last edit, and only while the trimmed account lacks the
				// required substring.
				handler.removeCallbacks(accountRunnable);
				if (!editable.toString().trim().contains(StringDecoder.decode(new byte[]{}, 251))) {
					handler.postDelayed(accountRunnable, 3000L);
				}
			}
		});
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				handler.removeCallbacks(confirmRunnable);
				// This compares the raw password text with the raw confirmation, without trimming,
				// and schedules confirmRunnable 3 s after the last edit while they differ.
				if (!getPasswordEdit(RealNameRegisterActivity.this).getText().toString().equals(editable.toString())) {
					handler.postDelayed(confirmRunnable, 3000L);
				}
			}
		});
		idCardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Formatting runs once the trimmed input reaches exactly 18 characters.
				if (editable != null && editable.toString().trim().length() == 18) {
					ApiManager.formatIdCard(getIdCardEdit(RealNameRegisterActivity.this), true);
				}
				handler.removeCallbacks(idCardRunnable);
				// status is recomputed on every edit, even while the runnable is being debounced,
				// so a submit uses the latest result.
				status = IdCardValidator.checkIdNumber(editable.toString().trim());
				if (!status.equals(StringDecoder.decode(new byte[]{}, 50))) {
					handler.postDelayed(idCardRunnable, 3000L);
				}
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A 300 ms fade-in of the tapped view gives tap feedback and does not affect the
				// logic.
				ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
				// With the agreement checked, closing is immediate. Otherwise the dialog cannot be
				// dismissed by back or an outside tap. Its neutral button keeps the screen open,
				// and its positive button checks the box and closes.
				if (getAgreeCheckBox(RealNameRegisterActivity.this).isChecked()) {
					finish();
				} else {
					new AlertDialog.Builder(RealNameRegisterActivity.this)
							.setTitle(XorDecoder.decodeXor(new byte[]{}, 239))
							.setMessage(XorDecoder.decodeXor(new byte[]{}, 105))
							.setCancelable(false)
							.setNeutralButton(XorDecoder.decodeXor(new byte[]{}, 76), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(XorDecoder.decodeXor(new byte[]{}, 242), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									getAgreeCheckBox(RealNameRegisterActivity.this).setChecked(true);
									dialog.dismiss();
									finish();
								}
							})
							.create().show();
				}
			}
		});
		submitImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300).start();
				if (getAgreeCheckBox(RealNameRegisterActivity.this).isChecked()) {
					triggerSubmit(RealNameRegisterActivity.this);
				} else {
					new AlertDialog.Builder(RealNameRegisterActivity.this)
							.setTitle(XorDecoder.decodeXor(new byte[]{}, 47))
							.setMessage(StringDecoder.decode(new byte[]{}, 249))
							.setCancelable(false)
							.setNeutralButton(StringDecoder.decode(new byte[]{}, 193), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
							.setPositiveButton(XorDecoder.decodeXor(new byte[]{}, 90), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Accepting in this dialog checks the box and submits in the
									// same tap, so the user does not have to press submit again.
									getAgreeCheckBox(RealNameRegisterActivity.this).setChecked(true);
									dialog.dismiss();
									triggerSubmit(RealNameRegisterActivity.this);
								}
							})
							.create().show();
				}
			}
		});
		// The links are applied last, after all views are bound, and they reuse the layout's
		// agreement text.
		setupAgreementLinks();
	}
}
