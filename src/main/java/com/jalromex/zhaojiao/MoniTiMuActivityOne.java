/*
 * Shows one practice question, passed in through the launching intent's extras, as a page in a
 * swipeable pager with up to four choices, a show-answer toggle and a collect action. The extras
 * are stored in bu before layout, initData turns them into a MoniTiMuBean in mList, and addTimu
 * inflates a page view per bean into views, which MyAdapter hands to the pager. curIndex, kept
 * current by the page listener, ties the collect and show-answer buttons to the bean on screen. A
 * chosen option is stored on the bean itself and redrawn through selectAnswer.
 */
package com.jalromex.zhaojiao;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalromex.base.BaseActivity;
import com.jalromex.bean.MoniTiMuBean;
import com.jalromex.httputils.HttpRequest;
import com.jalromex.httputils.HttpRequestCallback;
import com.jalromex.util.AppDefs;
import com.jalromex.view.SmartViewPager;
import com.jaltania.sc.zhaojiaoapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoniTiMuActivityOne extends BaseActivity {
    private TextView tv_title;
    private TextView iv_right;
    private TextView tv_time;
    private ImageView iv_left;
    private LinearLayout ll_content;
    private TextView tv_empty;
    private ScrollView sv_answer;
    private TextView tv_show_test;
    private TextView tv_show_answer;
    private TextView tv_collection;
    private ImageView iv_show;
    private TextView tv_answer;
    private SmartViewPager viewpager_test;
    private MyAdapter adapter;
    /**
     * Prebuilt page views, filled in the same order as mList, so index i in both lists refers to
     * the same question.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Index of the page on screen; it starts at 0, so the buttons act on the first question before
     * any swipe.
     */
    private int curIndex;

    private Bundle bu;
    private int id;
    private List<MoniTiMuBean> mList = new ArrayList<MoniTiMuBean>();
    private int from = 1;
    private int tk_id;
    private int ms_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeSetContentLayout() {
        // getTest reads every question field from bu, so this must run before initData.
        bu=getIntent().getExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_collection://收藏
                // Collects the question on the current page, identified by its mt_id.
                collectTiMu(mList.get(curIndex).getMt_id());
                break;
            case R.id.tv_show_answer://显示隐藏答案
                // The visibility of iv_show doubles as the toggle state: hidden means this tap
                // reveals the current question's answer, visible means it hides all three answer
                // views.
                if(iv_show.getVisibility()==View.GONE){
                    showAnswer(true,mList.get(curIndex).getMt_answer());
                }else{
                    showAnswer(false,"");
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_real_test_layout;
    }

    @Override
    protected void initView(View view) {
        initTopView(view);
        tv_title.setText("练习");
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        sv_answer = (ScrollView) view.findViewById(R.id.sv_answer);
        tv_show_test = (TextView) view.findViewById(R.id.tv_show_test);
        tv_show_answer = (TextView) view.findViewById(R.id.tv_show_answer);
        tv_collection = (TextView) view.findViewById(R.id.tv_collection);
        tv_show_answer.setOnClickListener(this);
        tv_collection.setOnClickListener(this);

        iv_show = (ImageView) view.findViewById(R.id.iv_show);
        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        viewpager_test = (SmartViewPager) view.findViewById(R.id.viewpager_test);
        // Keeps up to three pages on each side of the current one instantiated.
        viewpager_test.setOffscreenPageLimit(3);
        adapter = new MyAdapter();
        viewpager_test.setAdapter(adapter);
        viewpager_test.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step, so an answer revealed for one question does not carry
                // over to the page being swiped to.
                if(iv_show.getVisibility()!=View.GONE){//如果正在显示答案 则隐藏
                    showAnswer(false,"");
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based position over the total, e.g. position 0 of one page gives
                // 1/1, and records the index the collect and answer buttons use.
                tv_show_test.setText((position + 1) + "/" + views.size());
                curIndex=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    protected void initData() {
        getTest();
    }

    @Override
    protected void onErrorPagerClick() {
        getTest();
    }

    /**
     * Hides the base class's top bar and wires this layout's own header instead; the right-hand
     * button is emptied and hidden and the timer is made invisible, so only back and the title
     * remain in use.
     */
    private void initTopView(View view){
        topView.setVisibility(View.GONE);
        iv_left= (ImageView) view.findViewById(R.id.iv_left);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        iv_right= (TextView) view.findViewById(R.id.iv_right);
        tv_time= (TextView) view.findViewById(R.id.tv_time);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_time.setVisibility(View.INVISIBLE);
        iv_right.setText("");
        iv_right.setVisibility(View.GONE);


    }
    //显示答案
    private void showAnswer(boolean isShow,String answer){
        if(isShow==true){
            iv_show.setVisibility(View.VISIBLE);
            tv_answer.setVisibility(View.VISIBLE);
            sv_answer.setVisibility(View.VISIBLE);
            // The answer string comes straight from the bean and follows the label, e.g. an answer
            // of B shows as 正确答案：B.
            tv_answer.setText("正确答案："+answer);
        }else{
            iv_show.setVisibility(View.GONE);
            tv_answer.setVisibility(View.GONE);
            sv_answer.setVisibility(View.GONE);
        }
    }
    //获取试题
    private void getTest(){
        //这里是习题
            //从上一个页面传过来的数据
        MoniTiMuBean mb = new MoniTiMuBean();
        // Builds one bean from the extras keys id, title, answer and choice_a to choice_d; the
        // user's own answer is not read from the extras.
        mb.setMt_id(bu.getInt("id"));
        mb.setMt_title(bu.getString("title"));
        mb.setMt_answer(bu.getString("answer"));
        mb.setMt_choice_a(bu.getString("choice_a"));
        mb.setMt_choice_b(bu.getString("choice_b"));
        mb.setMt_choice_c(bu.getString("choice_c"));
        mb.setMt_choice_d(bu.getString("choice_d"));
        mList.add(mb);

        // Inflates one page per bean; addTimu fills it and appends it to views, so the adapter
        // count matches once notifyDataSetChanged runs below.
        for (int i=0;i<mList.size();i++){
            View viewTimu= LayoutInflater.from(this).inflate(R.layout.view_timu_layout,null);
            final MoniTiMuBean bean=mList.get(i);
            addTimu(viewTimu,bean,i);
        }



        adapter.notifyDataSetChanged();
        tv_show_test.setText("1/" + views.size());
        // Both branches show the content area; with no questions the question layout is then
        // swapped for the empty-state text.
        if(mList.size()>0){
            setMyContentView();
        }else{
            setMyContentView();
            ll_content.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Fills one inflated page with a numbered title, up to four choices and tap handlers that
     * write the choice into the bean. index is 0-based and only drives the number shown, e.g.
     * index 0 puts 1、 before the title.
     */
    private void addTimu(View viewTimu, final MoniTiMuBean bean, final int index){

        // 在此方法中填入数据和处理点击事件等事务
        final TextView tv_timu= (TextView) viewTimu.findViewById(R.id.tv_timu);
        final RelativeLayout relOne= (RelativeLayout) viewTimu.findViewById(R.id.relOne);
        final RelativeLayout relTwo= (RelativeLayout) viewTimu.findViewById(R.id.relTwo);
        final RelativeLayout relThree= (RelativeLayout) viewTimu.findViewById(R.id.relThree);
        final RelativeLayout relFour= (RelativeLayout) viewTimu.findViewById(R.id.relFour);

        final ImageView imageOne= (ImageView) viewTimu.findViewById(R.id.imageOne);
        final ImageView imageTwo= (ImageView) viewTimu.findViewById(R.id.imageTwo);
        final ImageView imageThree= (ImageView) viewTimu.findViewById(R.id.imageThree);
        final ImageView imageFour= (ImageView) viewTimu.findViewById(R.id.imageFour);

        TextView selectOne= (TextView) viewTimu.findViewById(R.id.selectOne);
        TextView selectThree= (TextView) viewTimu.findViewById(R.id.selectThree);
        TextView selectTwo= (TextView) viewTimu.findViewById(R.id.selectTwo);
        TextView selectFour= (TextView) viewTimu.findViewById(R.id.selectFour);

        tv_timu.setText((index+1) + "、"+bean.getMt_title());

        // A choice with null or empty text hides its whole row, so a two-option question shows
        // only the A and B rows.
        if(TextUtils.isEmpty(bean.getMt_choice_a())){
            relOne.setVisibility(View.GONE);
        }else{
            relOne.setVisibility(View.VISIBLE);
            selectOne.setText(bean.getMt_choice_a());
        }
        if(TextUtils.isEmpty(bean.getMt_choice_b())){
            relTwo.setVisibility(View.GONE);
        }else{
            relTwo.setVisibility(View.VISIBLE);
            selectTwo.setText(bean.getMt_choice_b());
        }
        if(TextUtils.isEmpty(bean.getMt_choice_c())){
            relThree.setVisibility(View.GONE);
        }else{
            relThree.setVisibility(View.VISIBLE);
            selectThree.setText(bean.getMt_choice_c());
        }
        if(TextUtils.isEmpty(bean.getMt_choice_d())){
            relFour.setVisibility(View.GONE);
        }else{
            relFour.setVisibility(View.VISIBLE);
            selectFour.setText(bean.getMt_choice_d());
        }

        // Draws an answer already stored on the bean before the tap handlers are attached.
        selectAnswer(imageOne,imageTwo,imageThree,imageFour,bean.getMyanswer());


        relOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The letter is written into the bean shared with mList, so the choice stays with
                // the question rather than only with the drawn icons.
                bean.setMyanswer("A");
                selectAnswer(imageOne,imageTwo,imageThree,imageFour,bean.getMyanswer());
            }
        });
        relTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setMyanswer("B");
                selectAnswer(imageOne,imageTwo,imageThree,imageFour,bean.getMyanswer());
            }
        });
        relThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setMyanswer("C");
                selectAnswer(imageOne,imageTwo,imageThree,imageFour,bean.getMyanswer());
            }
        });
        relFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setMyanswer("D");
                selectAnswer(imageOne,imageTwo,imageThree,imageFour,bean.getMyanswer());
            }
        });

        // Appending here keeps views in the same order as the loop over mList.
        views.add(viewTimu);
    }
    /**
     * Marks exactly one of the four icons for A, B, C or D and resets the other three; null or any
     * other value leaves every icon as it is.
     */
    private void selectAnswer(ImageView imageOne,ImageView imageTwo,ImageView imageThree,ImageView imageFour,String answer){
        if("A".equals(answer)){
            imageOne.setImageResource(R.drawable.icon_selected);
            imageTwo.setImageResource(R.drawable.icon_select_normal);
            imageThree.setImageResource(R.drawable.icon_select_normal);
            imageFour.setImageResource(R.drawable.icon_select_normal);
        }else if("B".equals(answer)){
            imageOne.setImageResource(R.drawable.icon_select_normal);
            imageTwo.setImageResource(R.drawable.icon_selected);
            imageThree.setImageResource(R.drawable.icon_select_normal);
            imageFour.setImageResource(R.drawable.icon_select_normal);
        }else if("C".equals(answer)){
            imageOne.setImageResource(R.drawable.icon_select_normal);
            imageTwo.setImageResource(R.drawable.icon_select_normal);
            imageThree.setImageResource(R.drawable.icon_selected);
            imageFour.setImageResource(R.drawable.icon_select_normal);
        }else if("D".equals(answer)){
            imageOne.setImageResource(R.drawable.icon_select_normal);
            imageTwo.setImageResource(R.drawable.icon_select_normal);
            imageThree.setImageResource(R.drawable.icon_select_normal);
            imageFour.setImageResource(R.drawable.icon_selected);
        }
    }
    /**
     * Serves the prebuilt views; nothing is inflated here, so a page that was destroyed is
     * re-added from views when it comes back into range.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in views for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return views.get(position);
        }
    }

    /**
     * 收藏
     * @param zt_id
     */
    private void collectTiMu(int zt_id){
        HttpRequest httpRequest=new HttpRequest(this, new HttpRequestCallback<String>() {
            @Override
            public void onResult(String result) {
                // A null result means no response arrived; the user gets a network warning and
                // nothing is parsed.
                if(result==null){
                    Toast.makeText(MoniTiMuActivityOne.this,"网络不稳定!",Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object=new JSONObject(result);
                    // A res of OK counts as collected and any other value is reported as already
                    // collected; a body without res, or one that is not JSON, is only logged.
                    String res=object.getString("res");
                    if("OK".equals(res)){//成功
                        Toast.makeText(MoniTiMuActivityOne.this,"收藏成功!",Toast.LENGTH_SHORT).show();
                    }else{//失败
                        Toast.makeText(MoniTiMuActivityOne.this,"该题目已收藏",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Posts the question id as zt_id with user id, login token, zc_type 0 and tk_id; names and
        // values pair up by position, so both arrays must keep the same order.
        httpRequest.postForString(AppDefs.ZHENTICOLLECT,new String[]{"zt_id","u_id","token","zc_type","tk_id"},
                new Object[]{zt_id,MainApp.theApp.userId,MainApp.theApp.mLoginUtils.getUserToken(),0,tk_id},true);
    }
}
