/*
 * Shows a web page in a WebView, taking the address from the Intent's "url" extra. The page title
 * becomes the screen title, and the URL's host appears in a provider label. initView reads the
 * URL, fills the host label when the URL contains one of a fixed list of domain suffixes, sets up
 * the WebView and calls webPage. webPage loads the URL only when a network is available and
 * otherwise shows a layout that retries when tapped. The title-bar button opens a full-screen
 * popup menu whose grid items copy the URL, reload it, or open it in another app.
 */
package com.android.hht.superparent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.adapter.WebPageAdapter;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页类
 */
public class WebPageActivity extends RootActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private WebView mWebView;
	private Context mContext = null;
	TextView title_view;
	/**
	 * Set once from the Intent in initView and used for loading, copying and external opening; it
	 * must not be null, because indexOf is called on it directly.
	 */
	private String allUrl;
	private GridView gridview_share; 
	private TextView cancel;
	private RelativeLayout network_judgment_rl;
	private WebPageAdapter webPageAdapter;
	private PopupWindow moreWindow;
	
	/**
	 * These suffixes are searched for anywhere in the URL text, not only at the end of the host,
	 * to decide whether the host name is shown.
	 */
	private static String com = ".com";
	private String org = ".org";
	private static String net = ".net";
	private String ints = ".int";
	private String edu = ".edu";
	private String gov = ".gov";
	private String mil = ".mil";
	private static String cn = ".cn";
	private String biz = ".biz";
	private String info = ".info";
	private String name = ".name";
	private String pro = ".pro";
	private String museum = ".museum";
	private String aero = ".aero";
	private String coop = ".coop";
	private String travel = ".travel";
	private String asia = ".asia";
	private String jobs = ".jobs";
	private String mobi = ".mobi";
	private String tel = ".tel";
	private String cat = ".cat";
	
	private TextView provide_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_page);
		mContext = this;
		
		initView();
	}


	private void initPopu(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.webview_wytconicon_popu, null);
		// A focusable full-screen popup. A new window and adapter are built on every title-button
		// click, and moreWindow points at the latest one.
		moreWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		gridview_share = (GridView) view.findViewById(R.id.webview_gv);
		gridview_share.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 取消
		cancel = (TextView) view.findViewById(R.id.webview_cancel);
		gridview_share.setOnItemClickListener(this);
		cancel.setOnClickListener(this);
		
		// The grid items come from the webview_menu string array, and onItemClick acts on
		// positions 0 to 2 by index, so the order of the array decides which item does what.
		String[] strings = getResources().getStringArray(R.array.webview_menu);
		webPageAdapter = new WebPageAdapter(mContext, strings);
		gridview_share.setAdapter(webPageAdapter);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		Intent intent = getIntent();
		allUrl = intent.getStringExtra("url");
		//返回
		Button back = (Button) findViewById(R.id.back_btn);
		//标题
		title_view = (TextView) findViewById(R.id.title_view);
		//标题右侧设置按钮
		TextView setting_view = (TextView) findViewById(R.id.title_text);
		provide_tv = (TextView)findViewById(R.id.provide_tv);
		//获取URL的域名并且显示在布局中
	    String[] TLDS={com,net,cn,org,ints,edu,gov,mil,biz,info,name,pro,museum,aero,coop,travel,asia,jobs,mobi,tel,cat};
	    for(int i=0;i<TLDS.length;i++){
	    	String tlds=TLDS[i];
	    	if(allUrl.indexOf(tlds)!=-1){
	    		getHostName(allUrl);
	    	}
	    } 
	    //无网络时显示的布局 
	    network_judgment_rl  = (RelativeLayout) findViewById(R.id.network_judgment_rl);
		back.setOnClickListener(this);
		setting_view.setOnClickListener(this);
		network_judgment_rl.setOnClickListener(this);
		// 获取webview
		mWebView = (WebView) findViewById(R.id.webview);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// 设置默认编码为utf-8
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// 这个就是让html页面适应webview
		mWebView.getSettings().setUseWideViewPort(true);
		// 可以让网页自适应屏幕
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 支持缩放
		mWebView.getSettings().setSupportZoom(true);
		// 显示放大缩小的按钮
		mWebView.getSettings().setBuiltInZoomControls(true);
		
		webPage();
		//设置标题
		mWebView.setWebChromeClient(new WebChromeClient(){
		    @Override
		    public void onReceivedTitle(WebView view, String title) {
		        super.onReceivedTitle(view, title);
		        // Each title the page reports replaces the screen title.
		        title_view.setText(title);
		    }
		});
		
	}
	/**
	 * 加载网页，显示网页
	 */
	private void webPage() {
		if(CommonUtils.isNetworkAvailable(mContext)){
			// Hides the retry layout and loads the page; when that layout is showing, tapping it
			// calls this method again.
			network_judgment_rl.setVisibility(View.GONE);
			// 加载需要显示的网页
			mWebView.loadUrl(allUrl);
			// 链接在当前WebView中打开
			mWebView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link loads back into this same WebView, and returning true stops the
					// default handling, so in-page navigation opens no browser app.
					view.loadUrl(url);
					return true;
				}
			});
		}else{
			CommonUtils.showToast(mContext, R.string.webpage_no_network);
			network_judgment_rl.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 获取网址中的域名
	 * @param url
	 * @return
	 */
	public String getHostName(String url) {
	    int index = url.indexOf("://");
	    if (index != -1) {
	        url = url.substring(index + 3);
	    }  
	    index = url.indexOf("/");
	    if (index != -1) {
	        url = url.substring(0, index);
	    }  
	    // Formats the provide string with the host and puts it in the label, as well as returning
	    // the host.
	    provide_tv.setText(String.format(getResources().getString(R.string.provide), url));
	    return  url;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// 关闭页面
			this.finish();
			break;
		case R.id.title_text:
			initPopu();
			moreWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.webview_cancel://取消
			moreWindow.dismiss();
			break;
		case R.id.network_judgment_rl:
			webPage();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 copies the URL, position 1 reloads through webPage (which checks the network
		// again), and position 2 hands the URL to any app that handles ACTION_VIEW. The popup is
		// dismissed whatever the position.
		if (position == 0) {
			CommonUtils.copyToClipboard(mContext, allUrl);
			CommonUtils.showToast(mContext, R.string.abstract_success);
		}
		if (position == 1) {
			webPage();
		}
		if (position == 2) {
			Intent intent = new Intent("android.intent.action.VIEW");  
			intent.setData(Uri.parse(allUrl));  
			mContext.startActivity(intent);
		}
		if(moreWindow != null){
			moreWindow.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the screen directly instead of stepping back through the
		// WebView history; held-key repeats go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Fills the provider label from the first domain-like match in allUrl; when nothing matches,
	 * the label stays as it was.
	 */
	public void regularExpression(){
		    //定义正则表达式，匹配网址中的域名
		    String regex = "(?<=//|)((\\w)+\\.)+\\w+";  
		    //编译正则表达式  
		    Pattern p = Pattern.compile(regex);  
		    Matcher m = p.matcher(allUrl);  
		    //进行判断  
		    if(m.find()){  
		        //提供域名  
		        provide_tv.setText(String.format(getResources().getString(R.string.provide), m.group()));  
		    }
	}
	
}
