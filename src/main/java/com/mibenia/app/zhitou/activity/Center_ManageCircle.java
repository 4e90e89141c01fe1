/*
 * Shows the circle-management screen: a grid of ten identical placeholder cells, with title-bar
 * back and invite buttons. No request is sent, and responseCall does nothing. Both buttons go
 * through mClick, but inClick handles only the back button's id.
 */
package com.mibenia.app.zhitou.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;

public class Center_ManageCircle extends BaseActivity_One {

  private GridView mGrad;
  private GradAdapter adapter;


  @Override
  protected void inClick(View v) {
    switch (v.getId()) {
      case R.id.item_title2_more:
        finish(ac);
        break;
    }
  }

  @Override
  public void responseCall(String jsonObject) {
  }

  @Override
  public void initModel() {
    // The adapter is created in initDate and attached here.
    mGrad.setAdapter(adapter);
  }

  @Override
  public int setLayout() {
    return R.layout.activity_center__manage_circle;
  }

  @Override
  public void initView() {
    mGrad = (GridView) findViewById(R.id.grad_style1);

    initViewData();
  }

  private void initViewData() {
    ((TextView) findViewById(R.id.item_title2_right_tv)).setText("邀请");
    ((TextView) findViewById(R.id.item_title2_name)).setText("管理圈子");
    findViewById(R.id.item_title2_right_tv).setOnClickListener(mClick);
    findViewById(R.id.item_title2_more).setOnClickListener(mClick);
  }

  @Override
  public void initDate() {
    adapter = new GradAdapter();
  }

  class GradAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // The count is fixed at ten, and getItem and getItemId return null and 0.
      return 10;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled cell is returned unchanged, and a new one is inflated only when there is none
      // to reuse.
      return convertView == null ? View.inflate(Center_ManageCircle.this, R.layout.layout__style1, null) : convertView;
    }
  }

}
