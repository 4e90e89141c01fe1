/*
 * Lists an article's comments page by page inside a custom scroll view, lets the user like a
 * comment, and opens the reply screens. initDate creates the list adapter, initView finds the
 * views and builds the footer, and initModel requests page 1 using both. Every reply, whether a
 * page of comments or the answer to a like, comes back through responseCall, which tells them
 * apart by the reply message. PAGE holds the next page to ask for, page the one last asked for,
 * boo blocks further loads and boo2 makes the next page-1 reply replace the list instead of adding
 * to it.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.adapter.LAD_ComDetail;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.base.BaseLAdapter;
import com.mibenia.app.zhitou.bean.CommentBean;
import com.mibenia.app.zhitou.ener.AE_Click;
import com.mibenia.app.zhitou.ener.SE_Scroll;
import com.mibenia.app.zhitou.model.InitModel;
import com.mibenia.app.zhitou.model.NetMode;
import com.mibenia.app.zhitou.utils.API;
import com.mibenia.app.zhitou.utils.JsonUtils;
import com.mibenia.app.zhitou.utils.SPUtils;
import com.mibenia.app.zhitou.utils.Utils;
import com.mibenia.app.zhitou.views.CastOmerToast;
import com.mibenia.app.zhitou.views.ScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章的评论页
 */
public class Comment_Detail extends BaseActivity_One {
	private int PAGE = 1;  //页数
	private ListView  mLv;
	private LinearLayout downRefish;
	private int page;
	private LinearLayout downrefish_ll;
	private LAD_ComDetail mLAD;
	private boolean boo;
	private boolean boo2;
	/**
	 * The like count view of the last liked comment; a successful like reply raises its number.
	 */
	private TextView pirseTv;
	private ScrollView commentdetail_scrollview;
	private int[] screen;

	@Override
	protected void onResume() {
		super.onResume();
		// The flag reads "0" when it was never saved.
		String ui = SPUtils.getInstance(ac).getString("initUI","0");
		Utils.log2("onRestart:"+ui);
		// This is a one-shot flag. It is removed, then page 1 is reloaded with boo2 set so the old
		// list is replaced, and paging starts again after it.
		if(ui!=null&&ui.equals("1")){
			SPUtils.getInstance(ac).remove("initUI");
			boo2=true;  //需要重新加载列表
			PAGE=1;
			NetMode.netControllerComment(ac,response,1);
		}
	}
	@Override
	protected void inClick(View v) {
		switch (v.getId()) {
			case R.id.item_title2_more:
				finish(ac);
				break;
			case R.id.item_title2_right_tv://评论
				// 发评论 is not a reply: drop the comment a row tap chose before
				SPUtils.getInstance(ac).remove("msg_parentcmt");
				Intent intent = new Intent(ac,MainReplayActivity.class);
				startActivity(intent, ac);
				break;
		}
	}


	@Override
	public void responseCall(String jsonObject) {
		dismissDialog();
			//在这里添加数据
			CommentBean commentBean = JsonUtils.fromJson(jsonObject, CommentBean.class);
		    CastOmerToast.showToast(ac, commentBean.msg, 1000);
		  if (commentBean.msg.equals("操作成功")) {
			 // Zero is shown as " 0" with a leading space; other values are trimmed and parsed, so
			 // " 7" becomes 8.
			 if (!pirseTv.getText().toString().equals(" 0")){
			   int parseInt=Integer.parseInt(pirseTv.getText().toString().trim());
			    pirseTv.setText(""+(parseInt+1));
			 }else{
			    pirseTv.setText("1");
		  	}
		  }else{
				if (commentBean.flag.equals("1")){
					// Fewer than five rows marks the last page, so page takes the number just
					// asked for; no rows means the page before was the last.
					if (commentBean.object.newComComments.size() < 5&&commentBean.object.newComComments.size()>0) {  //数据不足时视为最后一页
						page=PAGE;
					}else  if(commentBean.object.newComComments.size()==0){
							page=PAGE-1;
					}

					// The list is replaced on the first reply that has rows, or after onResume set
					// boo2; the footer is added only the first time, before any adapter is set. An
					// empty reply falls to the append branch and adds nothing.
					if((mLv.getAdapter()==null||boo2)&&commentBean.object.newComComments.size()>0){
					if(mLv.getAdapter()==null){
						mLv.addFooterView(downRefish, null, false);          //添加底部刷新
					}
						mLAD.setData(commentBean);                   //适配器设置数据
						mLv.setAdapter(mLAD);                //设置适配器
						boo2=false;                         //判断是重新加载还是  刷新
				}else{
					BaseLAdapter mAdap = mLAD;                              //得到原来的适配器
						CommentBean commentBean1 = (CommentBean) mAdap.getObj();   //得到ListView 中的数据
						if(commentBean1!=null){
							commentBean1.object.newComComments.addAll(commentBean.object.newComComments);
							mAdap.setData(commentBean1).notifyDataSetChanged(); // 通知适配器更新数据
						}
					}
					// Sets the footer and the boo gate: with PAGE at 3 and an empty reply, page
					// becomes 2, so the footer says loading is done and boo stays true; a first
					// page of three rows hides the footer instead. Otherwise boo is cleared so the
					// next bottom scroll loads again.
					if (commentBean.object.newComComments.size() == 0 && page>1) {
						downRefish.setVisibility(View.VISIBLE);
						TextView down = (TextView) commentdetail_scrollview.findViewById(R.id.layout_listview).findViewById(R.id.downrefish_tv);
						View progressBar = commentdetail_scrollview.findViewById(R.id.layout_listview).findViewById(R.id.progressBar);
						progressBar.setVisibility(View.GONE);
						down.setText("已加载完毕");
						boo = true;
					} else if(page==1&&commentBean.object.newComComments.size()<4){
						downRefish.setVisibility(View.GONE);
						boo = true;
					}else{
						boo = false;
					}
					// Once the adapter holds data, the list is given the height of all its rows
					// plus 150 and PAGE moves on to the next page.
					if(mLAD.getObj()!=null) {
						int listViewHeight = Utils.setListViewHeight(mLv,mLAD);
						ViewGroup.LayoutParams l_lvParam = mLv.getLayoutParams();
						l_lvParam.height = listViewHeight+150;
						mLv.setLayoutParams(l_lvParam);
						PAGE++;
					}
				}
		  }
		}

	@Override
	public void initModel() {
		screen = Utils.getScreen(ac);
		commentdetail_scrollview.setOnScrollChange(mScrollChange);
		mLv.setOnItemClickListener(mItemClick);
		// A new screen loads page 1 here, so the reload flag (set by whoever opened it) is spent.
		SPUtils.getInstance(ac).remove("initUI");
		NetMode.netControllerComment(ac,response,1);
		showDialog();
	}
	private SE_Scroll mScrollChange=new SE_Scroll() {
		@Override
		public void onScrollChanged(com.mibenia.app.zhitou.views.ScrollView scrollView, int x, int y, int oldx, int oldy) {

		}

		@Override
		public void onScrollButtom() {
			// boo is set right after the request, so repeated bottom events send only one request
			// until a reply clears it.
			if (!boo) {
				// PAGE is the next page to request.
				page=PAGE;
				NetMode.netControllerComment(ac, response, page);
				boo = true;
			}
		}
	};
	private AdapterView.OnItemClickListener mItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's id is saved as msg_parentcmt, which the 发评论 button removes, and the
			// message screen opens with msg1tag set to 2.
			long itemId = mLAD.getItemId(position);
			SPUtils.getInstance(ac).save("msg_parentcmt",itemId+"");
			CommentBean commentBean2 = (CommentBean)mLAD.getObj();
			Intent intent = new Intent(ac,Main_NewsMSG1.class);
			intent.putExtra("msg1tag", "2");
			startActivity(intent,ac);
		}
	};
	private AE_Click mWidgetClick = new AE_Click() {
		@Override
		public void onAECallBack(View v) {
			switch (v.getId()) {
				case R.id.comdetail_praise:     //用户对评论点赞
					String LOGINID= InitModel.getLoginId(ac);
					// Keeps the tapped count view so responseCall can raise it when the like
					// succeeds; the comment id comes from the view's tag and the user id from
					// InitModel.
					pirseTv=(TextView) v;
					Utils.log2("post:"+(pirseTv.getText().toString()!=null&&!pirseTv.getText().toString().equals(" 0")));
					if (pirseTv.getText().toString()!=null&&!pirseTv.getText().toString().equals(" 0")) {
					Utils.log2("Integer:"+Integer.parseInt(pirseTv.getText().toString().trim()));
					Integer.parseInt(pirseTv.getText().toString().trim());
			}
			Map<String,String> map1 = new HashMap<String, String>();
			map1.put("commentId",v.getTag()+"");
			map1.put("userId",LOGINID+"");
			NetMode.GsonStr(ac, response, API.PIRSE, map1, null);
			break;
}
}
};


	@Override
	public int setLayout() {
		return R.layout.activity_comment__detail;
	}

	@Override
	public void initView() {
		// The footer is inflated here but only added to the list on the first page that has rows.
		downRefish = (LinearLayout) View.inflate(ac, R.layout.layout_downrefish, null);
		downrefish_ll = (LinearLayout) findViewById(R.id.downrefish_ll);
		mLv = (ListView) findViewById(R.id.layout_listview);
		commentdetail_scrollview = (ScrollView) findViewById(R.id.commentdetail_scrollview);
		initViewData();
	}
	private void initViewData() {
		TextView pumpout_title = (TextView) findViewById(R.id.item_title2_name);
		pumpout_title.setText("评论");
		TextView pumpout_title2 = (TextView) findViewById(R.id.item_title2_right_tv);
		pumpout_title2.setText("发评论");
		findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
		findViewById(R.id.item_title2_more).setOnClickListener(mClick);
	}
	@Override
	public void initDate() {
		// The adapter is made once and kept for the screen's life; reloads reset its data rather
		// than making a new one.
		mLAD=new LAD_ComDetail();
		mLAD.setClickListener(mWidgetClick);
	}
}
