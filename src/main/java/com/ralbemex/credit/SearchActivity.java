/*
 * Lets the user enter a search keyword, pick a recent one or tap a suggested one, and then hands
 * the keyword to SearchResultActivity. Search history lives in AppConfig as one string of entries,
 * each followed by '|', with the newest last. loadHistory reads that string, saveKeyword and
 * removeKeyword edit it, and doSearch saves the keyword before it opens the result screen and
 * finishes. onCreate also starts a HotKeyRequest with this activity's handler. showHotKeys fills
 * the hot and recommended lists from a JSON result that holds hotKey and recommendKey arrays.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbemex.ui.FlowLayout;
import com.huishuakapa19.credit.R;
import com.ralbemex.network.HotKeyRequest;
import com.ralbemex.util.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private ListView historyListView;
	private ListView hotListView;
	private ListView recommendListView;
	private GridView hotGridView;
	
	EditText searchInput;
	View inputClear;
	View historyLayout;
	View hotLayout;
	private String keyword;
	private FlowLayout historyFlow;
	private FlowLayout hotFlow;
	private List<String> hotKeys;
	private List<String> recommendKeys;
	View loadProgress;
	private HotKeyRequest hotKeyTask;
	private String TAG = "SearchActivity";
	
	/**
	 * Built around this activity and passed to every HotKeyRequest that requestHotKeys creates.
	 */
	private Handler handler = new SearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
		setContentView(R.layout.activity_search);
		// May be null when the extra is absent; TextUtils.isEmpty below handles both null and "".
		keyword = getIntent().getStringExtra("SEARCH_KEY_WORD");
		initViews();
		loadHistory();
		if(!TextUtils.isEmpty(keyword)){
			// The prefill runs before the text watcher is attached on the next lines, so setting
			// the initial keyword does not fire the watcher.
			searchInput.setText(keyword);
			// Puts the cursor after the prefilled text.
			searchInput.setSelection(keyword.length());
		}
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		requestHotKeys();
	}

	private void initViews() {
		findViewById(R.id.search_pop_close).setOnClickListener(this);
		findViewById(R.id.search_pop_history_clear).setOnClickListener(this);
		findViewById(R.id.search_pop_search).setOnClickListener(this);
		loadProgress = findViewById(R.id.load_progressbar);
		inputClear = findViewById(R.id.search_pop_input_clear);
		inputClear.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_pop_input);
		searchInput.clearFocus();
		historyLayout = findViewById(R.id.search_pop_history_main);
		hotLayout = findViewById(R.id.search_pop_hot_main);
		historyFlow = (FlowLayout) findViewById(R.id.search_pop_history_list);
		historyListView = (ListView) findViewById(R.id.search_history_listview);
		hotFlow = (FlowLayout) findViewById(R.id.search_pop_hot_list);
		hotGridView = (GridView) findViewById(R.id.search_hot_gridview);
		// A transparent selector hides the grid's pressed and selected highlight.
		hotGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		hotListView = (ListView) findViewById(R.id.search_hot_listview);
		recommendListView = (ListView) findViewById(R.id.search_recommend_listview);
		// All three views share onTouch, which consumes only ACTION_MOVE. Drag gestures are
		// swallowed, while down and up events still reach the views, so taps keep working.
		hotGridView.setOnTouchListener(this);
		hotListView.setOnTouchListener(this);
		recommendListView.setOnTouchListener(this);
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		historyListView.setOnTouchListener(new SearchTouchListener(this));
	}

	/**
	 * Builds a newest-first list of at most 10 entries. For example, the stored "a|b|c|" splits to
	 * [a, b, c] and is read back as c, b, a. Empty entries, such as those that "a||b|" produces,
	 * are skipped. An empty stored string hides the whole history section instead.
	 */
	private void loadHistory() {
		String history = AppConfig.getInstance(this).getSearchHistory();
		Log.d("SearchResultActivity", history);
		if (!TextUtils.isEmpty(history)) {
			// String.split drops trailing empty strings, so the final '|' adds no empty entry.
			String[] entries = history.split("\\|");
			ArrayList<String> items = new ArrayList<String>();
			int limit = 10;
			int i = entries.length ;
			int count = 0;
			// newest entries are at the end of the stored string
			while(i>0){
				i--;
				if("".equals(entries[i])) continue;
				items.add(entries[i]);
				count++;
				if(count>=limit) break;
			}
			HistoryAdapter adapter = new HistoryAdapter(items);
			historyListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			historyLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Both values are cast without a check. A missing key gives null, which KeywordAdapter
	 * replaces with an empty list. Only the two list views are filled here.
	 */
	void showHotKeys(com.alibaba.fastjson.JSONObject result){
		hotKeys = (List<String>) result.get("hotKey");
		recommendKeys = (List<String>) result.get("recommendKey");
		// 211: hot keys, 212: recommended keys
		KeywordAdapter hotAdapter = new KeywordAdapter(hotKeys,211);
		KeywordAdapter recommendAdapter = new KeywordAdapter(recommendKeys,212);
		hotListView.setAdapter(hotAdapter);
		recommendListView.setAdapter(recommendAdapter);
		hotAdapter.notifyDataSetChanged();
		recommendAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_pop_close:
			finish();
			break;
		case R.id.search_pop_input_clear:
			searchInput.setText("");
			break;
		case R.id.search_pop_search:
			// Input made only of whitespace is refused here. doSearch reads the text again without
			// trimming, so surrounding spaces reach the history and the result screen.
			String input = searchInput.getEditableText().toString().trim();
			if (TextUtils.isEmpty(input)) {
                showToast("请输入搜索内容");
			} else {
				doSearch();
			}
			break;
		case R.id.search_pop_history_clear:
			// Stores an empty history and hides the section. The adapter keeps its rows, but they
			// are no longer visible.
			AppConfig.getInstance(this).setSearchHistory("");
			historyLayout.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Saves the keyword first, then passes the same untrimmed text to SearchResultActivity and
	 * finishes, so this screen leaves the back stack.
	 */
	final void doSearch(){
		String key = searchInput.getEditableText().toString();
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		saveKeyword(key);
		intent.setClass(SearchActivity.this, SearchResultActivity.class);
		intent.putExtra("SEARCH_KEY_WORD", key);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Moves a keyword to the end of the history so that it counts as the newest. For example, with
	 * "a|b|c|" and "b", "b|" is removed to give "a|c|", and then "b" is appended again. Only whole
	 * entries count: "b" leaves "ab|" alone.
	 */
	private void saveKeyword(String str){
		String old = AppConfig.getInstance(this).getSearchHistory();
		String appendString = str+"|";
		// Putting '|' in front of the old string lets the first entry match as a whole entry, in
		// the same way as entries that follow a separator.
		if(!TextUtils.isEmpty(old)&&("|"+old).contains("|"+appendString)){
			Log.d(TAG,"str.indexOf(appendString)="+old.indexOf(appendString));
			Log.d(TAG,"appendString.length()="+appendString.length());
			Log.d(TAG,"str.length()="+old.length());
			// already the newest entry
			if(("|"+old).endsWith("|"+appendString)){
				return;
			}
			// replace removes every copy of "|keyword|" and keeps a single '|' in its place.
			// substring(1) then drops the leading '|' that was added. For example, "|a|b|c|"
			// becomes "|a|c|" and then "a|c|".
			String temp = ("|"+old).replace("|"+appendString,"|").substring(1);
			AppConfig.getInstance(this).setSearchHistory(temp);
		} 
		AppConfig.getInstance(this).addSearchHistory(str);
	}
	
	/**
	 * Pattern.quote makes regex characters in the keyword match literally. replaceAll removes
	 * every entry "keyword|" that starts the history or follows a '|'.
	 */
	final void removeKeyword(String str){
		String old = AppConfig.getInstance(this).getSearchHistory();
		// For example, the history "a|b|ab|" with keyword "b" becomes "a|ab|", because the
		// lookbehind requires the start of the string or a '|' before the match.
		String removeString = "(?<=^|\\|)"+Pattern.quote(str)+"\\|";
		Log.d(TAG,"str="+old);
		Log.d(TAG,"removeString="+removeString);
		// An empty history is left untouched, and the list on screen is not reloaded here.
		if(!TextUtils.isEmpty(old)){
			String temp = old.replaceAll(removeString,"");
			AppConfig.getInstance(this).setSearchHistory(temp);
		}
	}
	
	private void requestHotKeys(){
		// Starts a new request only when none exists or the last one has stopped, so repeated
		// calls never run two requests at once.
		if(hotKeyTask==null||!hotKeyTask.isRunning()){
			String url = AppConfig.getInstance(this).getKeywordsUrl();
			hotKeyTask = new HotKeyRequest(this, handler,url);
			hotKeyTask.start();
			// The progress bar is shown here and is not hidden anywhere in this class.
			loadProgress.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            	// consume move events
            	handled = true;
                break;
        }
		return handled;
	}
	
	/**
	 * Adapter for the hot and recommended keyword lists. type 211 or 212 picks the row background,
	 * and any other value keeps the layout's own background. A null list becomes an empty one, so
	 * getCount never fails.
	 */
	class KeywordAdapter extends BaseAdapter{
		List<String> keywords;
		final SearchActivity activity = SearchActivity.this;
		private int type;
		public KeywordAdapter(List<String> keywords,int type){
			if(keywords!=null){
				this.keywords = keywords;
			}else{
				this.keywords = new ArrayList<String>();
			}
			this.type = type;
		}
		@Override
		public int getCount() {
			return keywords.size();
		}
		@Override
		public Object getItem(int position) {
			return keywords.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Passing the parent
			// with attachToRoot false keeps the root layout parameters from the XML.
			TextView textItem = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_listview_item, parent, false);
			if(type==211){
				textItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_hot_listview_item_bg));
			}else if(type==212){
				textItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_recommend_listview_item_bg));
			}
			textItem.setText(keywords.get(position));
			// The listener gets this adapter and the row position, which it can use to look up the
			// keyword.
			textItem.setOnClickListener(new SuggestionItemClickListener(this,position));
			return textItem;
		}
	}
	
	/**
	 * Backs the history list with the newest-first items that loadHistory builds.
	 */
	class HistoryAdapter extends BaseAdapter {

		ArrayList<String> keywords;
		final SearchActivity activity = SearchActivity.this;

		public HistoryAdapter(ArrayList<String> keywords) {
			this.keywords = keywords;
		}

		@Override
		public int getCount() {
			return keywords.size();
		}

		@Override
		public Object getItem(int position) {
			return keywords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflating with a null parent means the layout parameters on the item layout's root
			// are not applied.
			final View itemView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_history_list, null);
			TextView textView = (TextView) itemView.findViewById(R.id.search_history_list_textview);
			View deleteBtn = itemView.findViewById(R.id.delete_history_item_btn);
			textView.setText(keywords.get(position));
			// The text view, the whole row and the delete button each get their own listener. The
			// row and delete listeners also receive the position.
			textView.setOnTouchListener(new HistoryTouchListener(this));
			itemView.setOnClickListener(new HistoryItemClickListener(this,position));
			deleteBtn.setOnClickListener(new HistoryDeleteListener(this,position));
			return itemView;
		}
	}
}
