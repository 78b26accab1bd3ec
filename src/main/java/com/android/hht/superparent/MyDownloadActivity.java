/*
 * Download list screen filled with fifteen identical entries from getLists, each with a fixed
 * picture, name, size, source and time. onCreate looks up the views before building the adapter,
 * because the adapter is set on the list view that initView finds. The back button closes the
 * screen, and the search icon only shows a short toast.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.adapter.MyDownloadAdapter;
import com.android.hht.superparent.entity.MyDownloadEntity;
import com.android.hht.superproject.RootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载
 * 
 */
public class MyDownloadActivity extends RootActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private MyDownloadAdapter adaper;
	
	private ListView mydownload_listview;
	
	private MyDownloadEntity dlEntity;
	
	private List lists;
	
	/**
	 * 获取数据源
	 */
	private List getLists(){
		
		List list = new ArrayList();
		for(int i = 0; i<15; i++){
			// A new entity on each pass gives every row its own object; the field ends up holding
			// the last one.
			dlEntity = new MyDownloadEntity();
			dlEntity.setPicture(R.drawable.image);
			dlEntity.setPicture_name("写作手法总结.png");
			dlEntity.setPicture_size("21.2k");
			dlEntity.setCome_from("来自班级圈");
			dlEntity.setDate_time("2016-05-12 12:12");
			list.add(dlEntity);
		}
		return list;
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		TextView title = (TextView)findViewById(R.id.home_title);
		title.setText(R.string.my_download);
		ImageView search_btn = (ImageView)findViewById(R.id.my_download_search);
		Button back_btn = (Button)findViewById(R.id.back_btn);
		search_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		mydownload_listview = (ListView)findViewById(R.id.mydownload_listview);
		mydownload_listview.setOnItemClickListener(this);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.my_download_search:
			Toast.makeText(getApplicationContext(), "搜索", Toast.LENGTH_SHORT).show();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydownload);
		// Must run before setAdapter, since it assigns mydownload_listview.
		initView();
		lists = getLists();
		adaper = new MyDownloadAdapter(this, lists);
		mydownload_listview.setAdapter(adaper);
		
	}

	/**
	 * ListView条目单击设置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
