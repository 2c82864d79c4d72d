/*
 * Lets the user pick a phone contact to add as a friend. initView injects the views, builds the
 * adapter and starts loadContacts. loadContacts reads the device's phone rows on a background
 * thread and gives each an index letter and a SortToken. On the UI thread it then appends them to
 * mContactModels, sorts them and hands them to the adapter. Typing in the search box filters that
 * list through search, the side bar jumps by letter, and tapping a row opens
 * AddFriendsResultActivity with its number. The header, search bar and bottomLayout overlay swap
 * visibility between browse and search mode, and isCancel coordinates them with the text watcher.
 */
package com.elrovo.supertruck.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrovo.supertruck.R;
import com.elrovo.supertruck.adapter.AddContactAdapter;
import com.elrovo.supertruck.base.BaseActivity;
import com.elrovo.supertruck.domain.ContactModel;
import com.elrovo.supertruck.domain.SortToken;
import com.elrovo.supertruck.utils.CharacterParser;
import com.elrovo.supertruck.utils.KeyboardUtil;
import com.elrovo.supertruck.utils.PinyinComparator;
import com.elrovo.supertruck.utils.StringUtils;
import com.elrovo.supertruck.widget.CharacterSideBar;
import com.elrovo.supertruck.widget.HeaderLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Function : 添加手机联系人为好友
 */
public class AddContactActivity extends BaseActivity {

	public static final String TAG = AddContactActivity.class.getSimpleName();
	public static final Integer REQ_CODE = 1;
	private Context mContext;
	@ViewInject(R.id.addcontact_list_view)
	private ListView mListView;

	@ViewInject(R.id.character_sidebar)
	private CharacterSideBar mCharacterSideBar;

	@ViewInject(R.id.addcontact_header)
	private HeaderLayout mHeaderLayout;

	private AddContactAdapter mAddContactAdapter;

	/**
	 * Full contact list, written only on the UI thread after loading; search always filters this
	 * list, so it returns nothing until loading has finished.
	 */
	private List<ContactModel> mContactModels = new ArrayList<ContactModel>();

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	@ViewInject(R.id.search)
	private EditText search;

	@ViewInject(R.id.layout_search)
	private LinearLayout layout_search;
	@ViewInject(R.id.layout_unsearch)
	private LinearLayout layout_unsearch;
	/**
	 * Set by the two cancel paths just before they clear the search text, so the watcher run by
	 * that clear keeps bottomLayout hidden instead of showing it again.
	 */
	private boolean isCancel = false;

	@ViewInject(R.id.bottomLayout)
	private LinearLayout bottomLayout;

	/**
	 * Starts the screen with a plain startActivity, so no result is returned to the caller.
	 */
	public static void launch(Activity context) {

		Intent intent = new Intent(context, AddContactActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initContentView() {

		setContentView(R.layout.super_addcontact_layout);
		mContext = this;
	}

	@Override
	public void initPresenter() {

	}

	@Override
	public void initView() {

		// Injection must come first because every view field below is null until it runs.
		ViewUtils.inject(this);
		// The parser and comparator must exist before getData, because the loading thread calls
		// getSortLetter and the UI callback sorts with the comparator.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(getString(R.string.contactbook), R.drawable.order_back,
				leftButtonClickListener);

		// The adapter is created before loading starts, since the load callback pushes data into
		// it.
		initAdapter();
		getData();

		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String phone = s.toString().trim();
				// An empty query restores the full list. The overlay reappears while the user is
				// still in search mode, but not right after a cancel, which resets the flag.
				if (StringUtils.isEmpty(phone)) {
					mAddContactAdapter.setDataList(mContactModels);
					if (!isCancel) {
						bottomLayout.setVisibility(View.VISIBLE);
					} else {
						bottomLayout.setVisibility(View.GONE);
						isCancel = false;
					}
				} else {
					// A non-empty query hides the overlay so the filtered results are visible.
					bottomLayout.setVisibility(View.GONE);
					ArrayList<ContactModel> fileterList = (ArrayList<ContactModel>) search(phone);
					mAddContactAdapter.setDataList(fileterList);
				}
			}
		};

		search.addTextChangedListener(textWatcher);

		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's search action is handled and consumed. An empty query leaves
				// the list as it is, and other actions return false for default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					KeyboardUtil.closeKeybord(search, mContext);
					String phone = v.getText().toString().trim();
					if (!StringUtils.isEmpty(phone)) {
						ArrayList<ContactModel> fileterList = (ArrayList<ContactModel>) search(phone);
						mAddContactAdapter.setDataList(fileterList);
					}
					return true;
				}
				return false;
			}
		});

		// Touching the dimmed overlay behaves like the cancel button. It returns false, so the
		// touch still reaches other handlers.
		bottomLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				KeyboardUtil.closeKeybord(search, mContext);
				mHeaderLayout.setVisibility(View.VISIBLE);
				layout_search.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				layout_unsearch.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(search.getText().toString())) {
					isCancel = true;
					search.setText("");
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/****
	 * 联系人列表适配器初始化
	 ****/
	public void initAdapter() {

		mAddContactAdapter = new AddContactAdapter(this);
		mListView.setAdapter(mAddContactAdapter);

		mCharacterSideBar.setOnTouchingLetterChangedListener(new CharacterSideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// The letter's first char is mapped to a list position by the adapter; -1 means no
				// contact under that letter, so the list does not move.
				int position = mAddContactAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The item is taken from the adapter rather than mContactModels, so a tap on a
				// filtered list resolves to the right contact.
				ContactModel contactModel = (ContactModel) parent.getAdapter().getItem(position);
				AddFriendsResultActivity.launch(mContext, contactModel.getPhoneNumber());
				finish();
			}
		});
	}

	protected void getData() {

		loadContacts();
	}

	@OnClick({ R.id.layout_left_menu, R.id.layout_unsearch, R.id.cancelSearch })
	public void OnClick(View view) {

		switch (view.getId()) {
			case R.id.layout_left_menu:
				finish();
				break;
			case R.id.layout_unsearch:
				// Enters search mode: hides the header, shows the search bar and overlay, then
				// focuses the field and opens the keyboard.
				mHeaderLayout.setVisibility(View.GONE);
				layout_unsearch.setVisibility(View.GONE);
				layout_search.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				search.setFocusable(true);
				search.setFocusableInTouchMode(true);
				search.requestFocus();
				KeyboardUtil.openKeybord(search, mContext);
				break;
			case R.id.cancelSearch:
				KeyboardUtil.closeKeybord(search, mContext);
				layout_search.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				layout_unsearch.setVisibility(View.VISIBLE);
				mHeaderLayout.setVisibility(View.VISIBLE);
				// The text is cleared only when there is some, because a setText on an empty field
				// would still fire the watcher and leave isCancel stuck at true.
				if (!StringUtils.isEmpty(search.getText().toString())) {
					isCancel = true;
					search.setText("");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void loadContacts() {

		// The contacts query runs off the main thread. Its results are collected into a local list
		// and applied only inside runOnUiThread, so adapter and list changes stay on the UI
		// thread.
		new Thread(new Runnable() {

			public void run() {

				Cursor phoneCursor = null;
				try {
					ContentResolver resolver = getApplicationContext().getContentResolver();
					// 获取手机联系人
					phoneCursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY }, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
					// A null cursor and a cursor with zero rows both end in the same toast as a
					// thrown exception, such as a SecurityException when contact permission is
					// missing.
					if (phoneCursor != null && !(phoneCursor.getCount() == 0)) {
						int PHONES_NUMBER_INDEX = phoneCursor.getColumnIndex(Phone.NUMBER);
						int PHONES_DISPLAY_NAME_INDEX = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);
						int SORT_KEY_INDEX = phoneCursor.getColumnIndex(Phone.SORT_KEY_PRIMARY);
						final List<ContactModel> loaded = new ArrayList<ContactModel>();
						if (phoneCursor.getCount() > 0) {
							while (phoneCursor.moveToNext()) {
								String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);// 得到手机号码
								// Rows without a number are skipped, so every loaded contact has a
								// non-empty phone number.
								if (TextUtils.isEmpty(phoneNumber))
									continue;
								String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);// 得到联系人名称
								String sortKey = phoneCursor.getString(SORT_KEY_INDEX);// 得到联系人排序键
								ContactModel sortModel = new ContactModel(contactName, phoneNumber, sortKey);
								String sortLetters = getSortLetter(contactName);// 根据联系人名称获取首字母
								sortModel.sortLetter = sortLetters;
								sortModel.sortToken = parseSortKey(sortKey);
								loaded.add(sortModel);
							}
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 将联系人名称以a,b,c,d...的顺序进行排序
								mContactModels.addAll(loaded);
								// The provider already orders rows by localized sort key, but the
								// merged list is sorted again with pinyinComparator so its order
								// matches what the side bar and adapter expect.
								Collections.sort(mContactModels, pinyinComparator);
								mAddContactAdapter.setDataList(mContactModels);
							}
						});
					} else {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "未获得读取联系人权限 或 未获得联系人数据", Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "未获得读取联系人权限 或 未获得联系人数据", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// The finally block closes the cursor on success, on an empty result and on an
					// exception.
					if (phoneCursor != null)
						phoneCursor.close();
				}
			}
		}).start();

	}

	/**
	 * Matches runs of CJK ideographs from U+4E00 to U+9FA5; parseSortKey splits on them to keep
	 * only the Latin letters of a sort key.
	 */
	String chReg = "[\\u4E00-\\u9FA5]+";

	private List<ContactModel> search(String str) {

		List<ContactModel> filterList = new ArrayList<ContactModel>();// 过滤后的list
		/** number search **/
		if (str.matches("^([0-9]|[/+]).*")) {
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (ContactModel contact : mContactModels) {
				if (contact.getPhoneNumber() == null || contact.getName() == null)
					continue;
				if (((contact.simpleNumber.contains(simpleStr) || contact.getName().contains(str)) && (!filterList.contains(contact))))
					filterList.add(contact);

			}
			return filterList;
		}
		/** match chinese character , search **/

		for (ContactModel pinyinModel : mContactModels) {
			if (pinyinModel.getPhoneNumber() == null || pinyinModel.getName() == null)
				continue;
			// Other queries match case-insensitively against the name, the sort key with spaces
			// removed, and the token's initials or full spelling. For example, "zs" matches a
			// simpleSpell of "ZS".
			if (pinyinModel.getName().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) || pinyinModel.sortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE)) ||
					pinyinModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) || pinyinModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
				if (!filterList.contains(pinyinModel))
					filterList.add(pinyinModel);
			}
		}
		return filterList;

	}

	// 获取sortKey的首个字符，如果是英文字母就直接返回，否则返回#。
	private String getSortLetterBySortKey(String sortKey) {

		// Null or blank keys give null. Otherwise the first character is upper-cased: "  li" gives
		// "L", and any non-letter gives "#".
		if (sortKey == null || "".equals(sortKey.trim()))
			return null;
		String key = "#";
		String head = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
		if (head.matches("[A-Z]")) {
			key = head.toUpperCase(Locale.CHINESE);
		}
		return key;
	}

	// 根据联系人名称获取首字母
	private String getSortLetter(String pinyin) {

		String letter;
		// A null name gives "#". Otherwise the first char of characterParser.getSelling's output
		// is upper-cased and kept only if it is A–Z, so "wang" gives "W" and "3" gives "#".
		if (pinyin != null) {
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(pinyin).substring(0, 1).toUpperCase(Locale.CHINESE);
			letter = "#";
			if (sortString.matches("[A-Z]")) {
				letter = sortString.toUpperCase(Locale.CHINESE);
			}
		} else
			letter = "#";
		return letter;
	}

	public SortToken parseSortKey(String sortKey) {

		SortToken token = new SortToken();
		if (sortKey != null && sortKey.length() > 0) {
			// Example: "ZHANG 张 SAN 三" loses its spaces, becoming "ZHANG张SAN三", and splits into
			// "ZHANG" and "SAN". simpleSpell gains 'Z' and 'S', and wholeSpell gains "ZHANG" and
			// "SAN". Empty pieces, such as the leading one when the key starts with an ideograph,
			// are skipped.
			String[] enStrs = sortKey.replace(" ", "").split(chReg);
			for (int i = 0, length = enStrs.length; i < length; i++) {
				if (enStrs[i].length() > 0) {
					// 将拼音的首字母追加到简拼
					token.simpleSpell += enStrs[i].charAt(0);
					// 设置中文全拼
					token.wholeSpell += enStrs[i];
				}
			}
		}
		return token;

	}

	private HeaderLayout.onLeftImageButtonClickListener leftButtonClickListener = new HeaderLayout.onLeftImageButtonClickListener() {

		@Override
		public void onClick() {

			AddContactActivity.this.finish();
		}
	};
}
