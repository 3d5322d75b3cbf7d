/*
 * Runs a 24-position prize-wheel betting screen: the player stakes credits on eight symbol slots,
 * a start request goes out through FetchTask, and the server's reply decides where the wheel
 * lands. Balance and winnings are held in raw points, BET_UNIT (1024) to each displayed M币, so
 * every label shows the value divided by BET_UNIT. onCreate wires the views, builds nine gold-coin
 * animation sets and loads six sounds into soundPool under keys 1 to 6, then calls startSpin with
 * flag 1 to fetch the starting account state. handleResult treats a type 1 reply as an account
 * refresh and a type 2 reply as a spin outcome, which startRolling animates by posting runnables
 * on spinHandler. Buttons are disabled while READY shows and come back through handleResult,
 * hideReadyTip, startRolling's fallback or onItemsEarned.
 */
package com.fenneza.traffic.surface;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneza.fm.dao.payload.RangePair;
import com.fenneza.fm.dao.remote.payload.SpinResult;
import com.fenneza.fm.dao.remote.payload.SpinResultItem;
import com.fenneza.traffic.surface.common.BaseHeaderActivity;
import com.fenneza.traffic.surface.view.GameBoardItemView;
import com.fenneza.traffic.surface.view.OnCoverSwitchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Implements AnimationListener so that onAnimationEnd can hide each gold coin once its animation
 * set finishes.
 */
public class FruitMachineActivity extends BaseHeaderActivity implements Animation.AnimationListener {

	/**
	 * Read from the "active_id" intent extra in onCreate; a value of 0 makes onCreate show a toast
	 * and finish the activity.
	 */
	int activeId = 0;
	/** 存放点数 */
	int balance = 0;
	/**
	 * Raw points of the latest win; for example 3072 is shown as 3M币 by refreshCredit and
	 * showGiftDialog.
	 */
	int winnings = 0;
	/**
	 * Per-slot stake cap. onCreate sets it to 10 and a type 1 reply overwrites it; startSpin
	 * counts a slot as a real bet only when 0 < bet <= this cap.
	 */
	int maxBetPerSlot;
	/**
	 * Set from giftFlag == 1 on a type 1 reply and cleared on a type 2 reply; while it is true,
	 * refreshCredit leaves bonusWinText untouched.
	 */
	boolean bonusMode;

	private TextView bonusWinText;
	private TextView creditText;
	/**
	 * Entry i shows bets[i]; onCreate adds the labels in bar, seven, star, watermelon, bell,
	 * lemon, orange, apple order, matching placeBet types 1 to 8.
	 */
	ArrayList<TextView> countTexts = new ArrayList<TextView>();
	/**
	 * bets[type-1] counts the units staked on a slot; each unit has already taken BET_UNIT points
	 * out of balance.
	 */
	int[] bets = new int[8];

	private Button helpButton;
	private Button resetButton;
	private Button startButton;
	private ImageButton barButton;
	private ImageButton sevenButton;
	private ImageButton starButton;
	private ImageButton watermelonButton;
	private ImageButton bellButton;
	private ImageButton lemonButton;
	private ImageButton orangeButton;
	private ImageButton appleButton;
	

	/**
	 * READY tip shown while the request is pending, then swapped for the GO tip by startRolling.
	 */
	private ImageView readyTipView;
	private ImageView goTipView;
	private Animation readyAnimation;
	private Animation goAnimation;
	
	ImageView goldImage1;
	ImageView goldImage2;
	ImageView goldImage3;
	ImageView goldImage4;
	ImageView goldImage5;
	ImageView goldImage6;
	ImageView goldImage7;
	ImageView goldImage8;
	ImageView goldImage9;
	AnimationSet goldAnimSet1;
	AnimationSet goldAnimSet2;
	AnimationSet goldAnimSet3;
	AnimationSet goldAnimSet4;
	AnimationSet goldAnimSet5;
	AnimationSet goldAnimSet6;
	AnimationSet goldAnimSet7;
	AnimationSet goldAnimSet8;
	AnimationSet goldAnimSet9;
	
	/**
	 * Built on first use in showGiftDialog and reused afterwards, so the gold image fields stay
	 * null until that first build.
	 */
	private Dialog giftDialog;
	private TextView giftCountText;
	private ImageView giftBgView;
	private Button giftGetButton;
	
	/** 转动中 */
	boolean spinning = false;
	/**
	 * These three flags are cleared by resetBoard at the start of every spin.
	 */
	boolean winActive = false;
	boolean bonusActive = false;
	boolean giftPending = false;
	private boolean stopping = false;
	
	

	/**
	 * Stage and tick counters for the wheel runnables; resetBoard puts each back to exactly these
	 * starting values. They are package-private so that the runnables, which are given this
	 * activity, can reach them.
	 */
	int reelStage = 1, reelCount = 1, maxSpinTicks = 15, slowDownTicks = 3, landDelayTicks = 20;
	int bonusStage = 1, flashStage = 1, flashIndexA = 1, flashIndexB = 1, flashIndexC = 1;
	int winStage = 1, spinIntervalTicks = 20, tickCounter = 0, stopDelayA = 20, stopDelayB = 20, stopDelayC = 20, stopDelayD = 20;
	private Random random = new Random();
	/**
	 * Set by startRolling to a random value from 0 to 23 each time the wheel starts.
	 */
	int targetPosition = 0;

	/**
	 * -1 means "no result". winPosition is the server's landing spot from 1 to 24; the three
	 * resultPosition fields are filled only when winPosition is 10 or 22.
	 */
	int winPosition = -1, resultPosition1 = -1, resultPosition2 = -1, resultPosition3 = -1;
	/** 音乐可用 */
	boolean soundLoaded = false;
	/**
	 * Reset to 1 both by resetBoard and by startRolling.
	 */
	int tickMultiplier = 1;

	/** 转盘音乐ID */
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	SoundPool soundPool;
	
	/**
	 * Attached to positions 10 and 22 only, by startCoverSwitch, just before their shining starts.
	 */
	OnCoverSwitchListener boardSelectListener = new ControlListener(this);
	
	

	GameBoardItemView boardPos1;
	GameBoardItemView boardPos2;
	GameBoardItemView boardPos3;
	GameBoardItemView boardPos4;
	GameBoardItemView boardPos5;
	GameBoardItemView boardPos6;
	GameBoardItemView boardPos7;
	GameBoardItemView boardPos8;
	GameBoardItemView boardPos9;
	GameBoardItemView boardPos10;
	GameBoardItemView boardPos11;
	GameBoardItemView boardPos12;
	GameBoardItemView boardPos13;
	GameBoardItemView boardPos14;
	GameBoardItemView boardPos15;
	GameBoardItemView boardPos16;
	GameBoardItemView boardPos17;
	GameBoardItemView boardPos18;
	GameBoardItemView boardPos19;
	GameBoardItemView boardPos20;
	GameBoardItemView boardPos21;
	GameBoardItemView boardPos22;
	GameBoardItemView boardPos23;
	GameBoardItemView boardPos24; 

	/**
	 * Each runnable is built around this activity. startRolling posts clearTask and rollTask 20 ms
	 * later and posts spinTask at once, all on spinHandler.
	 */
	Runnable rollTask = new SoundPlayRunnable(this);
	
	private Runnable clearTask =new ResetRunnable(this);
		
	
	Runnable spinTask = new ReelOneSpinRunnable(this);

	Runnable stopTask = new ReelTwoSpinRunnable(this);

	Runnable landTask = new ReelThreeSpinRunnable(this);

	Runnable resultTask = new ReelFourSpinRunnable(this);

	Runnable endTask = new ReelSequenceRunnable(this);

	/** 每个M币对应的点数 */
	private static final int BET_UNIT = 1024;
	/** 自定义动画 */
	private static final int ANIMATION_1 = 1;
	/** 自定义动画 */
	private static final int ANIMATION_2 = 2;
	/** 自定义动画 */
	private static final int ANIMATION_3 = 3;
	/** 自定义动画 */
	private static final int ANIMATION_4 = 4;
	/** 自定义动画 */
	private static final int ANIMATION_5 = 5;
	/** 自定义动画 */
	private static final int ANIMATION_6 = 6;
	/** 自定义动画 */
	private static final int ANIMATION_7 = 7;
	/** 自定义动画 */
	private static final int ANIMATION_8 = 8;
	/** 自定义动画 */
	private static final int ANIMATION_9 = 9;
	/** 自定义动画消失 */
	private static final int ANIMATION_HIDE = 101;
	
	

	/**
	 * Returns the board to its idle look and restores every spin counter, so each spin starts from
	 * the same timing regardless of how the previous one ended.
	 */
	final void resetBoard() {
		// The covers on the two special positions, 10 and 22, are reset before all 24 positions
		// are deselected.
		boardPos10.highlightCover();
		boardPos22.highlightCover();
		
		boardPos1.setSelected(false);
		boardPos2.setSelected(false);
		boardPos3.setSelected(false);
		boardPos4.setSelected(false);
		boardPos5.setSelected(false);
		boardPos6.setSelected(false);
		boardPos7.setSelected(false);
		boardPos8.setSelected(false);
		boardPos9.setSelected(false);
		boardPos10.setSelected(false);
		boardPos11.setSelected(false);
		boardPos12.setSelected(false);
		boardPos13.setSelected(false);
		boardPos14.setSelected(false);
		boardPos15.setSelected(false);
		boardPos16.setSelected(false);
		boardPos17.setSelected(false);
		boardPos18.setSelected(false);
		boardPos19.setSelected(false);
		boardPos20.setSelected(false);
		boardPos21.setSelected(false);
		boardPos22.setSelected(false);
		boardPos23.setSelected(false);
		boardPos24.setSelected(false);
		// 重置转盘状态
		bonusActive=false;
		winActive=false;
		giftPending=false;
		// The same values as the field initialisers, so a second spin behaves exactly like the
		// first.
		reelCount = 1;
		maxSpinTicks = 15;
		slowDownTicks = 3;
		landDelayTicks = 20;
		flashStage = 1;
		flashIndexA = 1;
		flashIndexB = 1;
		flashIndexC = 1;
		spinIntervalTicks = 20;
		
		stopping = false;
		reelStage = 1;
		bonusStage = 1;
		winStage = 1;
		stopDelayA = 20; 
		stopDelayB = 20;
		stopDelayC = 20;
		stopDelayD = 20;
		tickMultiplier = 1;
		tickCounter = 0;
		
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being built, so it uses the
	 * main thread's looper; all wheel runnables run there.
	 */
	Handler spinHandler = new Handler();
	
	/**
	 * Receives the ANIMATION_1 to ANIMATION_9 and ANIMATION_HIDE messages queued by
	 * showGiftDialog.
	 */
	private Handler uiHandler = new AnimationHandler(this, Looper.getMainLooper());
	
	
	/**
	 * Flag 1 is the initial state fetch from onCreate and flag 2 is the start button. With all
	 * stakes at 0, betList stays null: flag 2 then shows a toast and stops, while flag 1 goes on
	 * and sends null.
	 */
	private void startSpin(byte flag){
		boolean isValid = false;
		for(int t : this.bets) {
			if(t>0 && t<=maxBetPerSlot) {
				isValid = true;
				break;
			}
		}
		
		// One RangePair per slot, with keys 1 to 8 matching the placeBet types and values taken
		// from bets. All eight are sent, including slots with zero stake.
		ArrayList<RangePair> betList = null;
		if(isValid) {
			betList = new ArrayList<RangePair>();
			betList.add(new RangePair(1,this.bets[0]));
			betList.add(new RangePair(2,this.bets[1]));
			betList.add(new RangePair(3,this.bets[2]));
			betList.add(new RangePair(4,this.bets[3]));
			betList.add(new RangePair(5,this.bets[4]));
			betList.add(new RangePair(6,this.bets[5]));
			betList.add(new RangePair(7,this.bets[6]));
			betList.add(new RangePair(8,this.bets[7]));
		}
		
		if(flag == 2 && betList == null){
			showToast("主人，您还没有下注哦~");
			hideReadyTip();
			return;
		}
		
		// The request's start time is handed to FetchTask together with the bets.
		long startTime = System.currentTimeMillis();
		// 更新获奖结果
		this.winPosition = -1;
		this.resultPosition1 = -1;
		this.resultPosition2 = -1;
		this.resultPosition3 = -1;
		// 重置盘面后再开始动作
		resetBoard();
		
		
		//开始READY动画
		if (readyAnimation != null) {
			// Cancels the previous GO animation before READY restarts, so the two tips never run
			// at the same time.
			if (goAnimation != null) {
				goAnimation.cancel();
			}

			if (!readyAnimation.hasEnded()) {
				readyAnimation.cancel();
			}
			
			// Key 4 is the ready sound loaded in onCreate; it is skipped until the sound pool
			// reports loaded.
			if(soundPool != null && soundLoaded){
				Log.d("TEST", "playReadySound >>>>>>>");
				soundPool.play(soundIds.get(4),1,1f,0,0,1f);
			}
			
			// 开始动画
			goTipView.setVisibility(View.INVISIBLE);
			readyTipView.setVisibility(View.VISIBLE);
			// Buttons stay disabled until a reply or failure path re-enables them, which blocks
			// new bets during the request.
			this.setButtonsEnabled(false);
			readyTipView.startAnimation(readyAnimation);
			
		}
		
		// The request is sent whether or not the READY animation exists; it carries the bet list,
		// or null, together with the flag.
		new FetchTask(this, betList, flag, startTime).execute();
		
	}
	
	/**
	 * 清空各项下注
	 */
	void clearActiveBets(){
		// Unlike clearBets, nothing is refunded to balance here; the staked points stay spent.
		for (int i = 0; i < this.bets.length; i++) {
			this.bets[i] = 0;
			this.countTexts.get(i).setText("00");
		}
	}
	
	/**
	 * 播放转盘音效
	 */
	void playSound(int index){
		Log.d("TEST", "playSound >>>>>> index = " + index);
		// Only keys 1 to 3 play here; any other index falls to default and stays silent even if
		// loaded.
		if(soundPool != null && soundLoaded && soundIds.get(index) != null){
			switch (index) {
			case 1:
				soundPool.play(soundIds.get(index), 1, 1f, 0, 0, 1f);
				break;
			case 2:
				soundPool.play(soundIds.get(index), 1, 1f, 0, 0, 1f);
				break;
			case 3:
				soundPool.play(soundIds.get(index), 1, 1f, 0, 0, 1f);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点亮转盘位置，clearPrevious为true时熄灭前一个位置
	 */
	void selectBoardPosition(int position, boolean clearPrevious){
		// Positions outside 1..24 are ignored.
		if(position <= 0 || position > 24) {
			return;
		}
		// Each case lights a position and, if clearPrevious is set, switches off the one before
		// it, with position 1 wrapping back to 24. For example, (1, true) turns 24 off and 1 on,
		// which makes the lit cell step around the ring.
		switch (position) {
		case 1:
			if(clearPrevious){
				boardPos24.setSelected(false);
			}
			boardPos1.setSelected(true);
			break;
		case 2:
			if(clearPrevious){
				boardPos1.setSelected(false);
			}
			boardPos2.setSelected(true);
			break;
		case 3:
			if(clearPrevious){
				boardPos2.setSelected(false);
			}
			boardPos3.setSelected(true);
			break;
		case 4:
			if(clearPrevious){
				boardPos3.setSelected(false);
			}
			boardPos4.setSelected(true);
			break;
		case 5:
			if(clearPrevious){
				boardPos4.setSelected(false);
			}
			boardPos5.setSelected(true);
			break;
		case 6:
			if(clearPrevious){
				boardPos5.setSelected(false);
			}
			boardPos6.setSelected(true);
			break;
		case 7:
			if(clearPrevious){
				boardPos6.setSelected(false);
			}
			boardPos7.setSelected(true);
			break;
		case 8:
			if(clearPrevious){
				boardPos7.setSelected(false);
			}
			boardPos8.setSelected(true);
			break;
		case 9:
			if(clearPrevious){
				boardPos8.setSelected(false);
			}
			boardPos9.setSelected(true);
			break;
		case 10:
			if(clearPrevious){
				boardPos9.setSelected(false);
			}
			boardPos10.setSelected(true);
			break;
		case 11:
			if(clearPrevious){
				boardPos10.setSelected(false);
			}
			boardPos11.setSelected(true);
			break;
		case 12:
			if(clearPrevious){
				boardPos11.setSelected(false);
			}
			boardPos12.setSelected(true);
			break;
		case 13:
			if(clearPrevious){
				boardPos12.setSelected(false);
			}
			boardPos13.setSelected(true);
			break;
		case 14:
			if(clearPrevious){
				boardPos13.setSelected(false);
			}
			boardPos14.setSelected(true);
			break;
		case 15:
			if(clearPrevious){
				boardPos14.setSelected(false);
			}
			boardPos15.setSelected(true);
			break;
		case 16:
			if(clearPrevious){
				boardPos15.setSelected(false);
			}
			boardPos16.setSelected(true);
			break;
		case 17:
			if(clearPrevious){
				boardPos16.setSelected(false);
			}
			boardPos17.setSelected(true);
			break;
		case 18:
			if(clearPrevious){
				boardPos17.setSelected(false);
			}
			boardPos18.setSelected(true);
			break;
		case 19:
			if(clearPrevious){
				boardPos18.setSelected(false);
			}
			boardPos19.setSelected(true);
			break;
		case 20:
			if(clearPrevious){
				boardPos19.setSelected(false);
			}
			boardPos20.setSelected(true);
			break;
		case 21:
			if(clearPrevious){
				boardPos20.setSelected(false);
			}
			boardPos21.setSelected(true);
			break;
		case 22:
			if(clearPrevious){
				boardPos21.setSelected(false);
			}
			boardPos22.setSelected(true);
			break;
		case 23:
			if(clearPrevious){
				boardPos22.setSelected(false);
			}
			boardPos23.setSelected(true);
			break;
		case 24:
			if(clearPrevious){
				boardPos23.setSelected(false);
			}
			boardPos24.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理服务器返回的结果
	 */
	void handleResult(SpinResult response){
		// Only code 2000 is processed; any other reply, or null, returns without changing any
		// state.
		if(response == null || response.code != 2000){
			return;
		}
		// Type 1 is an account refresh: it re-enables buttons and copies the balance, cap, bonus
		// flag and winnings from the server.
		if(response.type == 1){
			this.setButtonsEnabled(true);
			this.balance = response.balance;
			this.maxBetPerSlot = response.maxBet;
			this.bonusMode = response.giftFlag == 1;
			this.winnings = response.winnings;
			this.refreshCredit();
			// In bonus mode the gift dialog opens with its collect button; showGiftDialog only
			// shows a toast if winnings is 0.
			if(this.bonusMode){
				this.showGiftDialog(true);
			}
		} else if(response.type == 2){
			// Type 2 is a spin outcome; its balance and winnings replace the local values, and the
			// local values are not recalculated from the bets.
			this.bonusMode = false;
			String message = response.message;
			this.winnings = response.winnings;
			this.balance = response.balance;
			this.winPosition = response.position;
			// Only positions 1 to 24 start the wheel; anything else shows a toast, clears
			// winPosition and hides READY.
			if(winPosition > 0 && winPosition <= 24){
				// Positions 10 and 22 carry three extra landing spots; every other position rolls
				// straight away.
				if(winPosition != 10 && winPosition != 22){
					this.startRolling();
				} else {
					// 位置10和22会带出三个额外结果
					List<SpinResultItem> extraResults = response.extraResults;
					// Exactly three extras are required. Each one outside 1..24 or equal to 10 or
					// 22 becomes -1, so extras [5, 22, 30] give 5, -1, -1. Any other list size
					// starts the wheel with all three left at -1.
					if(extraResults != null && extraResults.size() == 3){
						this.resultPosition1 = extraResults.get(0).position;
						this.resultPosition2 = extraResults.get(1).position;
						this.resultPosition3 = extraResults.get(2).position;
						if(resultPosition1 <= 0 || resultPosition1 > 24 || resultPosition1 == 10 || resultPosition1 == 22){
							resultPosition1 = -1;
						}
						if(resultPosition2 <= 0 || resultPosition2 > 24 || resultPosition2 == 10 || resultPosition2 == 22){
							resultPosition2 = -1;
						}
						if(resultPosition3 <= 0 || resultPosition3 > 24 || resultPosition3 == 10 || resultPosition3 == 22){
							resultPosition3 = -1;
						}
						this.startRolling();
					} else {
						this.startRolling();
					}
				}
			} else {
				showToast("返回数数据不合法");
				this.winPosition = -1;
				this.hideReadyTip();
			}
		}
	}
	
	/**
	 * 提示窗
	 */
	private void showToast(String tip){
        // Replaces the default toast body with a styled, centred TextView, so every message looks
        // the same.
        Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
        
        TextView toastView = new TextView(this);
        toastView.setBackgroundResource(R.drawable.fm_toast);
        toastView.setText(tip);
        toastView.setTextColor(Color.parseColor("#083A49"));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        toastView.setGravity(Gravity.CENTER);

        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
	
	/**
	 * 切换位置10和22上的封面
	 */
	void startCoverSwitch(int position, boolean flag){
		// Only positions 10 and 22 react; the listener is set before startShining so the shining
		// can report back through it.
		switch (position) {
		case 10:
			boardPos10.setItemListener(boardSelectListener);
			boardPos10.startShining(position, flag);
			break;
		case 22:
			boardPos22.setItemListener(boardSelectListener);
			boardPos22.startShining(position, flag);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏READY提示并恢复按钮
	 */
	final void hideReadyTip(){
		// Guarded because readyTipView is animated only when readyAnimation loaded; the buttons
		// are re-enabled in every case.
		if(readyAnimation != null){
			readyAnimation.cancel();
			readyTipView.clearAnimation();
			readyTipView.setVisibility(View.INVISIBLE);
		}
		this.setButtonsEnabled(true);
	}
	
	/**
	 * 显示GO提示并开始转动
	 */
	final void startRolling(){
		// Runs only with a valid winPosition and a loaded GO animation; otherwise the buttons are
		// re-enabled and nothing spins.
		if(winPosition > 0 && winPosition <= 24 && goAnimation != null){
			if(readyAnimation != null){
				readyAnimation.cancel();
				readyTipView.clearAnimation();
			}
			if(!goAnimation.hasEnded()){
				goAnimation.cancel();
			}
			// clearTask and rollTask wait 20 ms, while spinTask is posted at once, so the first
			// spin step is queued ahead of them.
			spinHandler.postDelayed(clearTask, 20L);
			readyTipView.setVisibility(View.INVISIBLE);
			readyTipView.invalidate();
			goTipView.setVisibility(View.VISIBLE);
			goTipView.startAnimation(goAnimation);
			tickMultiplier = 1;
			spinHandler.postDelayed(rollTask, 20L);
			// nextInt(24) returns a value from 0 to 23.
			targetPosition = random.nextInt(24);
			// Stays true until onItemsEarned clears it at the end of the round.
			spinning = true;
			spinHandler.post(spinTask);
		} else {
			this.setButtonsEnabled(true);
		}
	}
	
	/**
	 * 撤销下注
	 */
	private void clearBets(){
		// Refunds all stakes: it sums the units, zeroes each slot and adds the sum times BET_UNIT
		// back. For example, stakes of 2 and 1 with a balance of 1024 give 1024 + 3 × 1024 = 4096,
		// shown as 4M币.
		int testPool = 0;
		for (int i = 0; i < bets.length; i++) {

			testPool += this.bets[i];

			this.bets[i] = 0;
			this.countTexts.get(i).setText("00");
		}
		// The winnings label is reset even when there was nothing to refund.
		this.bonusWinText.setText("0M币");
		if(testPool ==0){
			showToast("主人，您还没有下注哦~");
			return;
		}
		// 更新下注显示
		this.balance = testPool * BET_UNIT + this.balance;
		int cMMoney = this.balance / BET_UNIT;
		this.creditText.setText(cMMoney + "M币");
	}
	
	private void placeBet(int type) {
		// Types 1 to 8 map to bets[0] to bets[7]; anything else is ignored.
		if(type <= 0 || type > 8) {
			return;
		}

		// 查询是否存在余额
		int credits = balance / BET_UNIT;
		if (credits <= 0) {
			if(!stopped) {
				new InsufficientBalanceDialog(this, this).show();
			}
			return;
		}
		
		//达到下注上限
		if(this.bets[type-1] >= maxBetPerSlot) {
			showToast("主人，单注最多只能投"+maxBetPerSlot+"个哦！");
			return;
		}

		// 数据的同步
		this.bets[type-1] = this.bets[type-1] + 1;
		// Pads to two digits: 7 shows as "07" and 12 as "12".
		this.countTexts.get(type-1).setText(this.bets[type-1] < 10 ?  "0" + this.bets[type - 1] : "" + this.bets[type - 1]);
		// 更新下注显示
		this.balance = this.balance - BET_UNIT;
		int totalBalance = balance / BET_UNIT;
		this.creditText.setText(totalBalance + "M币");
	}

	
	

	/**
	 * 设置按钮是否可用
	 */
	private void setButtonsEnabled(boolean enable) {
		// Toggles the eleven board buttons together; the gift dialog's collect button is not part
		// of this set.
		if (enable) {
			helpButton.setEnabled(true);
			resetButton.setEnabled(true);
			startButton.setEnabled(true);
			barButton.setEnabled(true);
			sevenButton.setEnabled(true);
			starButton.setEnabled(true);
			watermelonButton.setEnabled(true);
			bellButton.setEnabled(true);
			lemonButton.setEnabled(true);
			orangeButton.setEnabled(true);
			appleButton.setEnabled(true);
		} else {
			helpButton.setEnabled(false);
			resetButton.setEnabled(false);
			startButton.setEnabled(false);
			barButton.setEnabled(false);
			sevenButton.setEnabled(false);
			starButton.setEnabled(false);
			watermelonButton.setEnabled(false);
			bellButton.setEnabled(false);
			lemonButton.setEnabled(false);
			orangeButton.setEnabled(false);
			appleButton.setEnabled(false);
		}
	}
	
	/**
	 * The balance label is always refreshed, but the winnings label only outside bonus mode, where
	 * the gift dialog shows the amount instead.
	 */
	final void refreshCredit(){
		creditText.setText((balance/BET_UNIT) + "M币");
		if(!bonusMode){
			bonusWinText.setText((winnings/BET_UNIT) + "M币");
			bonusMode = false;
		}
	}
	
	/**
	 * 一轮转动结束：恢复按钮
	 */
	final void onItemsEarned(){
		// Marks the round finished and hands control back to the player.
		spinning = false;
		this.setButtonsEnabled(true);
	}

	/**
	 * 余额不足一个M币时提示
	 */
	final void showInsufficientBalanceDialog(){
		// Shown only when less than one whole M币 remains and the activity is not stopped.
		if(balance / BET_UNIT <= 0 && !stopped){
			new InsufficientBalanceDialog(this, this).show();
		}
	}

	/**
	 * 请求失败：收起READY提示并提示原因
	 */
	final void showConnectionError(String message){
		// Hides READY first so the buttons come back before the message appears.
		hideReadyTip();
		showToast(message);
	}

	/**
	 * 音效加载完成
	 */
	final void onSoundsLoaded(){
		// Until this runs, every play call in this class is skipped.
		soundLoaded = true;
	}

	/**
	 * 播放GO音效
	 */
	void playGoSound(){
		// Key 5 is the go sound loaded in onCreate.
		if(soundPool != null && soundLoaded){
			Log.d("TEST", "playGoSound >>>>>>>mSoundMap.get(5) = " + String.valueOf(soundIds.get(Integer.valueOf(5))));
			soundPool.play(soundIds.get(5), 1, 1f, 0, 0, 1f);
		}
	}
	
	/**
	 * With isGift true it shows the gift background and wires the collect button to onClickEvent.
	 * With false it shows the win background and queues an automatic hide after 4000 ms. If
	 * winnings is 0, it only shows a toast.
	 */
	void showGiftDialog(boolean isGift){
		if(winnings == 0){
			showToast("运气不好没能摇中，再来一次吧！");
			return;
		}
				
		if(giftDialog == null){
			// The layout is inflated once; the dialog and the nine gold coin views found in it are
			// kept for later calls.
			View contentView = inflater.inflate(R.layout.fruit_gift_dialog_layout, null);
			if(contentView == null){
				return;
			}
			giftDialog = new Dialog(this, R.style.fruit_dialog_fullscreen);
			giftGetButton = (Button)contentView.findViewById(R.id.gift_get_btn);
			giftCountText = (TextView)contentView.findViewById(R.id.gift_count);
			giftBgView = (ImageView)contentView.findViewById(R.id.gift_bg);
			
			goldImage1 = (ImageView)contentView.findViewById(R.id.gold_1);
			goldImage2 = (ImageView)contentView.findViewById(R.id.gold_2);
			goldImage3 = (ImageView)contentView.findViewById(R.id.gold_3);
			goldImage4 = (ImageView)contentView.findViewById(R.id.gold_4);
			goldImage5 = (ImageView)contentView.findViewById(R.id.gold_5);
			goldImage6 = (ImageView)contentView.findViewById(R.id.gold_6);
			goldImage7 = (ImageView)contentView.findViewById(R.id.gold_7);
			goldImage8 = (ImageView)contentView.findViewById(R.id.gold_8);
			goldImage9 = (ImageView)contentView.findViewById(R.id.gold_9);
			
			giftDialog.setContentView(contentView);
		} 
		
		if(isGift){
			giftBgView.setImageResource(R.drawable.fruit_gift_bg);
			giftGetButton.setVisibility(View.VISIBLE);
			giftGetButton.setOnClickListener(this);
		} else {
			giftBgView.setImageResource(R.drawable.fruit_win_bg);
			giftGetButton.setVisibility(View.INVISIBLE);
		}
		
		if(giftCountText != null){
			giftCountText.setText((winnings/BET_UNIT) + "M币");
		}
		
		 // 获取屏幕尺寸
		 DisplayMetrics dm = new DisplayMetrics();
		 // The dialog window is sized to the full screen in pixels on every call.
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 // 获取Dialog参数
		 WindowManager.LayoutParams lp = giftDialog.getWindow().getAttributes();  
		 //修改参数
		 lp.width =  dm.widthPixels;
		 lp.height =  dm.heightPixels;
		 giftDialog.getWindow().setAttributes(lp); 
		
		// When stopped, the dialog, sound and coin animations are skipped, but the non-gift hide
		// message below is still queued.
		if(!stopped){
			giftDialog.show();
			//播放音效
			if(soundPool != null && soundLoaded){
				soundPool.play(soundIds.get(6),1,1,0,0,1);
			}
			
			// 自定义动画
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_1, 30);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_2, 80);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_3, 110);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_4, 140);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_5, 170);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_6, 200);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_7, 230);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_8, 270);
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_9, 300);
		}
		if(!isGift){
			this.uiHandler.sendEmptyMessageDelayed(ANIMATION_HIDE, 4000); 
		}
		
		
	}
	  
	 /**
	  * 关闭礼物弹窗
	  */
	 final void dismissGiftDialog(){
			// Cancels only a dialog that has been built and is still on screen.
			if(giftDialog != null && giftDialog.isShowing()){
				giftDialog.cancel();
			}
		}

	 /**
	  * 动画结束后隐藏金币
	  */
	 @Override
	public void onAnimationEnd(Animation animation) {
		// Matches by the stored set instance, so each coin becomes invisible once its own set ends
		// and does not stay frozen at the final fade.
		if(animation.equals(goldAnimSet1)){
			goldImage1.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet2)){
			goldImage2.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet3)){
			goldImage3.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet4)){
			goldImage4.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet5)){
			goldImage5.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet6)){
			goldImage6.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet7)){
			goldImage7.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet8)){
			goldImage8.setVisibility(View.INVISIBLE);
		} else if(animation.equals(goldAnimSet9)){
			goldImage9.setVisibility(View.INVISIBLE);
		}

	}
	 
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	

	@Override
	public final View createContentView() {
		// The layout this returns is what every findViewById call in onCreate searches.
		return inflater.inflate(R.layout.active_layout_fruit_machine, null);
	}

	@Override
	public final void onSettingClick() {

	}
	
	@Override
	public void onClickEvent(View view) {
		// Symbol buttons map to placeBet types 1 to 8 in the same order as countTexts; the start
		// button always uses flag 2.
		switch (view.getId()) {
		case R.id.btn_help:
			//展示帮助页
			Intent intent = new Intent(this, FruitMachineHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_reset:
			//清空下注
			this.clearBets();
			break;
		case R.id.btn_start:
			//启动转轮
			this.startSpin((byte)2);
			break;
		case R.id.btn_bar:
			//添加下注
			this.placeBet(1);
			break;
		case R.id.btn_seven:
			//添加下注
			this.placeBet(2);
			break;
		case R.id.btn_star:
			//添加下注
			this.placeBet(3);
			break;
		case R.id.btn_watermelon:
			//添加下注
			this.placeBet(4);
			break;
		case R.id.btn_bell:
			//添加下注
			this.placeBet(5);
			break;
		case R.id.btn_lemon:
			//添加下注
			this.placeBet(6);
			break;
		case R.id.btn_orange:
			//添加下注
			this.placeBet(7);
			break;
		case R.id.btn_apple:
			//添加下注
			this.placeBet(8);
			break;
		case R.id.gift_get_btn:
			//关闭dialog
			this.dismissGiftDialog();
			break;
		}
		
	}
	 
	/**
	 * A 100 ms fade between the given alphas, delayed by offset.
	 */
	private AlphaAnimation newGoldAlpha(float from, float to, long offset) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(100);
		anim.setStartOffset(offset);
		return anim;
	}

	private TranslateAnimation newGoldTranslate(DisplayMetrics dm, float factor) {
		// Moves left by factor × width and down by factor × height; on a 1080 × 1920 screen a
		// factor of 0.25 gives -270 and +480 pixels.
		TranslateAnimation anim = new TranslateAnimation(0f, -dm.widthPixels * factor, 0f, dm.heightPixels * factor);
		anim.setDuration(350);
		anim.setStartOffset(50);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	@Override
	protected void onDestroy() {
		// Released and set to null, so later play calls fail their null check instead of using a
		// released pool.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setupHeader(false);
		 setTitle("活动");
		 // Placeholder values until the first type 1 reply replaces them.
		 this.balance = 0;
		 this.maxBetPerSlot = 10;
		 // 设置背景
		 this.findViewById(R.id.fruit_machine).setBackgroundResource(R.drawable.fruit_machine_bg);
		 
		//1. 显示当前中奖金额.
		 this.bonusWinText = ((TextView)this.findViewById(R.id.bonus_win));
		//2. 显示当前剩余额度				
		this.creditText = ((TextView)this.findViewById(R.id.credit));
		 
		this.bonusWinText.setText("0M币");
		this.creditText.setText((balance/BET_UNIT) + "M币");
		
		
		 //3. 帮助按钮.
		this.helpButton = ((Button)this.findViewById(R.id.btn_help));
		this.helpButton.setOnClickListener(this);			
		
		//4. 撤销下注
		this.resetButton = ((Button)this.findViewById(R.id.btn_reset));
		this.resetButton.setOnClickListener(this);			
		
		//5. 开始按钮
		this.startButton = ((Button)this.findViewById(R.id.btn_start));
		this.startButton.setOnClickListener(this);			
		
		//6. 转盘上的物品.
		this.boardPos1 = ((GameBoardItemView)this.findViewById(R.id.board_pos_1));
		this.boardPos2 = ((GameBoardItemView)this.findViewById(R.id.board_pos_2));
		this.boardPos3 = ((GameBoardItemView)this.findViewById(R.id.board_pos_3));
		this.boardPos4 = ((GameBoardItemView)this.findViewById(R.id.board_pos_4));
		this.boardPos5 = ((GameBoardItemView)this.findViewById(R.id.board_pos_5));
		this.boardPos6 = ((GameBoardItemView)this.findViewById(R.id.board_pos_6));
		this.boardPos7 = ((GameBoardItemView)this.findViewById(R.id.board_pos_7));
		this.boardPos8 = ((GameBoardItemView)this.findViewById(R.id.board_pos_8));
		this.boardPos9 = ((GameBoardItemView)this.findViewById(R.id.board_pos_9));
		this.boardPos10 = ((GameBoardItemView)this.findViewById(R.id.board_pos_10));
		this.boardPos11 = ((GameBoardItemView)this.findViewById(R.id.board_pos_11));
		this.boardPos12 = ((GameBoardItemView)this.findViewById(R.id.board_pos_12));
		this.boardPos13 = ((GameBoardItemView)this.findViewById(R.id.board_pos_13));
		this.boardPos14 = ((GameBoardItemView)this.findViewById(R.id.board_pos_14));
		this.boardPos15 = ((GameBoardItemView)this.findViewById(R.id.board_pos_15));
		this.boardPos16 = ((GameBoardItemView)this.findViewById(R.id.board_pos_16));
		this.boardPos17 = ((GameBoardItemView)this.findViewById(R.id.board_pos_17));
		this.boardPos18 = ((GameBoardItemView)this.findViewById(R.id.board_pos_18));
		this.boardPos19 = ((GameBoardItemView)this.findViewById(R.id.board_pos_19));
		this.boardPos20 = ((GameBoardItemView)this.findViewById(R.id.board_pos_20));
		this.boardPos21 = ((GameBoardItemView)this.findViewById(R.id.board_pos_21));
		this.boardPos22 = ((GameBoardItemView)this.findViewById(R.id.board_pos_22));
		this.boardPos23 = ((GameBoardItemView)this.findViewById(R.id.board_pos_23));
		this.boardPos24 = ((GameBoardItemView)this.findViewById(R.id.board_pos_24));
		
		//7. 添加下注按钮.
		//1
		countTexts.add((TextView)this.findViewById(R.id.tv_bar_count));
		//2
		countTexts.add((TextView)this.findViewById(R.id.tv_seven_count));
		//3
		countTexts.add((TextView)this.findViewById(R.id.tv_star_count));
		//4
		countTexts.add((TextView)this.findViewById(R.id.tv_watermelon_count));
		//5
		countTexts.add((TextView)this.findViewById(R.id.tv_bell_count));
		//6
		countTexts.add((TextView)this.findViewById(R.id.tv_lemon_count));
		//7
		countTexts.add((TextView)this.findViewById(R.id.tv_orange_count));
		//8
		countTexts.add((TextView)this.findViewById(R.id.tv_apple_count));
		//1
		this.barButton = ((ImageButton)this.findViewById(R.id.btn_bar));
		this.barButton.setOnClickListener(this);
		//2
		this.sevenButton = ((ImageButton)this.findViewById(R.id.btn_seven));
		this.sevenButton.setOnClickListener(this);
		//3
		this.starButton = ((ImageButton)this.findViewById(R.id.btn_star));
		this.starButton.setOnClickListener(this);
		//4
		this.watermelonButton = ((ImageButton)this.findViewById(R.id.btn_watermelon));
		this.watermelonButton.setOnClickListener(this);
		//5
		this.bellButton = ((ImageButton)this.findViewById(R.id.btn_bell));
		this.bellButton.setOnClickListener(this);
		//6
		this.lemonButton = ((ImageButton)this.findViewById(R.id.btn_lemon));
		this.lemonButton.setOnClickListener(this);
		//7
		this.orangeButton = ((ImageButton)this.findViewById(R.id.btn_orange));
		this.orangeButton.setOnClickListener(this);
		//8
		this.appleButton = ((ImageButton)this.findViewById(R.id.btn_apple));
		this.appleButton.setOnClickListener(this);
		
		readyTipView = (ImageView)this.findViewById(R.id.ready_tip);
		goTipView = (ImageView)this.findViewById(R.id.go_tip);
		readyAnimation = AnimationUtils.loadAnimation(this, R.anim.ready_animation);
		goAnimation = AnimationUtils.loadAnimation(this, R.anim.go_animation);
		
		// Coin 1's animations are built inline; they match the helper's 0.33 path, with a 100 ms
		// fade-in and a fade-out starting at 250 ms.
		AlphaAnimation alphaAnim1 = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim1.setDuration(100);
		
		AlphaAnimation alphaAnim2 = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim2.setDuration(100);
		alphaAnim2.setStartOffset(250);
		
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The three factors, 0.5, 0.33 and 0.25, set how far a coin travels toward the lower left.
		TranslateAnimation transAnim1 = new TranslateAnimation(0f, -dm.widthPixels * 0.5f, 0f, dm.heightPixels * 0.5f);
		transAnim1.setDuration(350);
		transAnim1.setStartOffset(50);
		transAnim1.setInterpolator(new AccelerateInterpolator());
		
		TranslateAnimation transAnim2 = new TranslateAnimation(0f, -dm.widthPixels * 0.33f, 0f, dm.heightPixels * 0.33f);
		transAnim2.setDuration(350);
		transAnim2.setStartOffset(50);
		transAnim2.setInterpolator(new AccelerateInterpolator());
		
		TranslateAnimation transAnim3 = new TranslateAnimation(0f, -dm.widthPixels * 0.25f, 0f, dm.heightPixels * 0.25f);
		transAnim3.setDuration(350);
		transAnim3.setStartOffset(50);
		transAnim3.setInterpolator(new AccelerateInterpolator());
		
		// AnimationSet(false) lets each child keep its own timing and interpolator, so only the
		// translation accelerates.
		goldAnimSet1 = new AnimationSet(false);
		goldAnimSet1.addAnimation(alphaAnim1);
		goldAnimSet1.addAnimation(transAnim2);
		goldAnimSet1.addAnimation(alphaAnim2);
		goldAnimSet1.setAnimationListener(this);
		
		goldAnimSet2 = new AnimationSet(false);
		goldAnimSet2.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet2.addAnimation(newGoldTranslate(dm, 0.33f));
		goldAnimSet2.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet2.setAnimationListener(this);
		
		goldAnimSet3 = new AnimationSet(false);
		goldAnimSet3.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet3.addAnimation(transAnim1);
		goldAnimSet3.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet3.setAnimationListener(this);
		
		goldAnimSet4 = new AnimationSet(false);
		goldAnimSet4.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet4.addAnimation(newGoldTranslate(dm, 0.33f));
		goldAnimSet4.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet4.setAnimationListener(this);
		
		goldAnimSet5 = new AnimationSet(false);
		goldAnimSet5.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet5.addAnimation(newGoldTranslate(dm, 0.33f));
		goldAnimSet5.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet5.setAnimationListener(this);
		
		goldAnimSet6 = new AnimationSet(false);
		goldAnimSet6.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet6.addAnimation(newGoldTranslate(dm, 0.5f));
		goldAnimSet6.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet6.setAnimationListener(this);
		
		goldAnimSet7 = new AnimationSet(false);
		goldAnimSet7.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet7.addAnimation(transAnim3);
		goldAnimSet7.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet7.setAnimationListener(this);
		
		goldAnimSet8 = new AnimationSet(false);
		goldAnimSet8.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet8.addAnimation(newGoldTranslate(dm, 0.25f));
		goldAnimSet8.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet8.setAnimationListener(this);
		
		goldAnimSet9 = new AnimationSet(false);
		goldAnimSet9.addAnimation(newGoldAlpha(0.1f, 1.0f, 0));
		goldAnimSet9.addAnimation(newGoldTranslate(dm, 0.25f));
		goldAnimSet9.addAnimation(newGoldAlpha(1.0f, 0.1f, 250));
		goldAnimSet9.setAnimationListener(this);
		
		// 加载音效
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		// Keys 1 to 3 are the run sounds played through playSound, 4 is the ready sound in
		// startSpin, 5 is played by playGoSound and 6 is the gift sound in showGiftDialog.
		soundIds.put(1, this.soundPool.load(getApplicationContext(), R.raw.run1, 1));
		soundIds.put(2, this.soundPool.load(getApplicationContext(), R.raw.run2, 1));
		soundIds.put(3, this.soundPool.load(getApplicationContext(), R.raw.run3, 1));
		soundIds.put(4, this.soundPool.load(getApplicationContext(), R.raw.ready, 1));
		soundIds.put(5, this.soundPool.load(getApplicationContext(), R.raw.go, 1));
		soundIds.put(6, this.soundPool.load(getApplicationContext(), R.raw.gold_sound, 1));
		
		// 活动ID
		activeId = getIntent().getIntExtra("active_id", 0);
		if (activeId == 0) {
			showToast("活动ID无效");
			finish();
			return;
		}
		// startSpin sets winPosition back to -1 straight away, before the request is made.
		winPosition = 16;
		// 禁用点击
		this.setButtonsEnabled(false);
		
		// All stakes are still zero, so this initial fetch sends a null bet list; the flag 2 guard
		// does not apply to it.
		this.startSpin((byte)1);
		
	}

}
