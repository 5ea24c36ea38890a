/*
 * Builds a paging bar of first, previous, next, last and go controls for AllCount records shown
 * ten per page, and reports the chosen record range to a MyOnClickListener. The constructor works
 * out the page count, inflates the bar, finds the buttons, sets which are enabled and attaches one
 * click handler per button. Each handler moves the shared zero-based PagesNum. It then recomputes
 * the one-based inclusive range firstNum..lastNum through a get...FirstLastNum helper, which also
 * refreshes the buttons, and passes range, page count and page index to the listener.
 */
package com.example.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.PowykGPSregister.R;

public class PagingLinearLayout extends LinearLayout {

	/**
	 * The call order matters: the layout must be inflated before findView can find the buttons,
	 * and both the buttons and PagesAllNum must exist before enabled states and listeners are set.
	 */
	public PagingLinearLayout(int AllCount, Context context) {
		super(context);
		this.AllCount = AllCount;
		this.context = context;
		this.getPagesAllNum();// 获取页面数量
		this.AddViews();
		this.findView();
		this.SetISbutEnable();
		this.SetLayouts();
		this.SetListenters();
	}

	/**
	 * Only one listener is held, and a later call replaces it; with none set, clicks still move
	 * the page but report nothing.
	 */
	public void setMyOnClick(MyOnClickListener Listener)
	{
		this.Listener=Listener;
	}
	private void findView() 
	{
		FirstBut = (ImageButton) findViewById(R.id.FirstBut);
		UpBut = (ImageButton) findViewById(R.id.UpBut);
		NextBut = (ImageButton) findViewById(R.id.NextBut);
		LastBut = (ImageButton) findViewById(R.id.LastBut);
		GoBut = (Button) findViewById(R.id.GoBut);
		NumText = (EditText) findViewById(R.id.PagesNum);
	}
	public void AddViews() 
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the pages layout as children, which is what
		// lets findViewById on this view find the buttons.
		inflater.inflate(R.layout.pages, this);
	}
	private void SetLayouts() 
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
	}
	private void SetListener(ImageButton button, View.OnClickListener listener)
	{
		button.setOnClickListener(listener);
	}
	private void SetListener(Button button, View.OnClickListener listener)
	{
		button.setOnClickListener(listener);
	}
	/**
	 * With zero or one page every control is disabled, Go included. Otherwise Go keeps its current
	 * state and the four arrows follow PagesNum: on page 0 only forward moves are enabled, on the
	 * last page only backward ones.
	 */
	private void SetISbutEnable()
	{
		if (PagesAllNum == 1 || PagesAllNum == 0) {// 总页数为0或1；最多只有一页数据
			FirstBut.setEnabled(false);// 首页不可用
			UpBut.setEnabled(false);// 上一页不可用
			NextBut.setEnabled(false);// 下一页不可用
			LastBut.setEnabled(false);// 末页不可用
			GoBut.setEnabled(false);// go不可用
		} else {// 有多页数据
			if (PagesNum == 0) {
				FirstBut.setEnabled(false);// 首页不可用
				UpBut.setEnabled(false);// 上一页不可用
				NextBut.setEnabled(true);// 下一页可用
				LastBut.setEnabled(true);// 末页可用
			} else if (PagesNum == PagesAllNum - 1) {//当前页是最后一页；
				FirstBut.setEnabled(true);// 首页可用
				UpBut.setEnabled(true);// 上一页可用
				NextBut.setEnabled(false);// 下一页不可用
				LastBut.setEnabled(false);// 末页不可用
			} else {
				FirstBut.setEnabled(true);// 首页可用
				UpBut.setEnabled(true);// 上一页可用
				NextBut.setEnabled(true);// 下一页可用
				LastBut.setEnabled(true);// 末页可用
			}
		}
	}
	private void SetListenters() 
	{
		this.SetListener(FirstBut, new Firstonclick());
		this.SetListener(UpBut, new UpButonclick());
		this.SetListener(NextBut, new NextButonclick());
		this.SetListener(LastBut, new LastButonclick());
		this.SetListener(GoBut, new GoButonclick());
	}
	/**
	 * Rounds up: with 25 records, 25 % 10 = 5, so (25 - 5) / 10 + 1 = 3 pages. With 0 records
	 * neither branch runs and PagesAllNum stays 0.
	 */
	private void getPagesAllNum() {
		if (AllCount >= EachpagesCount)// 如果总记录数量不小于每个页面显示的数据量
		{
			if(AllCount%EachpagesCount == 0)
			{
				PagesAllNum = AllCount / EachpagesCount;// 获取总页数
			}
			else
			{
				PagesAllNum = (AllCount - AllCount%EachpagesCount)/EachpagesCount + 1;
			}
		}
		else if (AllCount > 0 && AllCount < EachpagesCount) {
			PagesAllNum = 1;
		}
	}
	/**
	 * lastNum is taken before the decrement because the end of the previous page is PagesNum *
	 * EachpagesCount; from page index 3, lastNum = 30, PagesNum becomes 2 and firstNum = 21.
	 */
	private void getUPFirstLastNum() {
		lastNum = PagesNum * EachpagesCount;// 获取显示数据的末条记录
		if (lastNum > AllCount) {
			lastNum = AllCount;
		}
		--PagesNum;// 上一页
		firstNum = PagesNum * EachpagesCount + 1;
		SetISbutEnable();
	}
	private void getNEXTFirstLastNum() 
	{
		PagesNum++;
		firstNum = PagesNum * EachpagesCount+1;// 获取显示数据的起始记录
		lastNum = (PagesNum+1) * EachpagesCount;// 获取显示数据的末条记录
		if (lastNum > AllCount) {
			lastNum = AllCount;
		}
		SetISbutEnable();
	}
	private void getGOFirstLastNum()
	{
		firstNum = PagesNum * EachpagesCount+1;// 获取显示数据的起始记录
		lastNum = (PagesNum+1) * EachpagesCount;// 获取显示数据的末条记录
		if (lastNum > AllCount) {
			lastNum = AllCount;
		}
		SetISbutEnable();
	}
	//接口
	public interface MyOnClickListener
	{
		/**
		 * firstNum and lastNum are one-based inclusive record positions; PagesNum is the
		 * zero-based page index.
		 */
		void onclick(int firstNum,int lastNum,int PagesAllNum,int PagesNum);
	}
	//===========================================按钮点击事件=================================
	class Firstonclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 首页
			// Setting PagesNum to 1 and then stepping back one page lands on page 0 with range
			// 1..10, clipped to AllCount. Nothing is reported when already on page 0.
			if (PagesNum != 0) {
				if (PagesAllNum >= 1) {// 如果页面总数不小于1
					PagesNum = 1;
				}
				getUPFirstLastNum();
				if(Listener != null)
				{
					Listener.onclick(firstNum, lastNum,PagesAllNum,PagesNum);
				}
			}
		}

	}

	class UpButonclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 上一页
			if (PagesNum != 0) {// 如果当前页不是首页
				getUPFirstLastNum();
			}
			if(Listener != null)
			{
				Listener.onclick(firstNum, lastNum,PagesAllNum,PagesNum);
			}
		}

	}

	class NextButonclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 下一页
			if (PagesNum != PagesAllNum-1) {// 当前页不是最后一页
				getNEXTFirstLastNum();
			}
			if(Listener != null)
			{
				Listener.onclick(firstNum, lastNum,PagesAllNum,PagesNum);
			}
			
		}

	}

	class LastButonclick implements View.OnClickListener {


		// firstNum,lastNum这俩个参数使数据在列表中的显示位置
		@Override
		public void onClick(View v) {// 末页（最后一页）
			if (PagesNum != PagesAllNum-1) {
				// Positions one before the last page so the next-page step lands on PagesAllNum -
				// 1 and clips lastNum; with 25 records PagesNum goes 1, then 2, giving 21..25.
				PagesNum = PagesAllNum - 1 - 1;
				getNEXTFirstLastNum();
			}
			if(Listener != null)
			{
				Listener.onclick(firstNum, lastNum,PagesAllNum,PagesNum);
			}
		}

	}

	class GoButonclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 点击go查找
			int num = 0;
			String numText;
			if (NumText.getText().toString() != ""
					&& NumText.getText().toString() != null) {// 必须要有参数输入
				numText = NumText.getText().toString();
				try {
					num = Integer.valueOf(numText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An unparsable entry leaves num at 0, so this check fails and nothing changes or
				// is reported. Entries are one-based: 3 with 25 records gives PagesNum 2 and range
				// 21..25.
				if (num >= 1 && num <= PagesAllNum ) {// go参数要在1-总页数的范围内
					PagesNum = num - 1;
					getGOFirstLastNum();
					if(Listener != null)
					{
						Listener.onclick(firstNum, lastNum,PagesAllNum,PagesNum);
					}
				}
			}

		}

	}
	
	private int firstNum;// 显示数据的起始位置
	private int lastNum;// 显示数据的末条位置
	private int AllCount;
	private int EachpagesCount = 10;// 每个页面显示的数据条数
	private int PagesNum = 0;// 当前页
	private int PagesAllNum;// 共有多少页
	private MyOnClickListener Listener = null;
	
	private ImageButton FirstBut;// 首页
	private Button GoBut;// go
	private ImageButton LastBut;// 最后一页
	private ImageButton NextBut;// 下一页
	private ImageButton UpBut;// 上一页
	private TextView NumText;// 页码输入
	private Context context;
}
