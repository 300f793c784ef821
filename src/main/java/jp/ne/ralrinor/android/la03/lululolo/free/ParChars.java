/*
 * Manages up to 20 falling sprites in a fixed array of reusable slots marked by isAlive. Each
 * sprite is a box that falls in from above. A tap opens it into a character that drops to a floor
 * line, where it waits to be erased. A tap there sends it running sideways until it leaves the
 * screen. touch() only marks the sprite hit, and the next moves() applies the state change, so
 * touch → moves → draws is the working order. touch() also counts hits and returns true on every
 * 100th.
 */
package jp.ne.ralrinor.android.la03.lululolo.free;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ParChars {
	private static final int _Max = 20;
	private static final int _STATUS_BOX = 0;
	private static final int _STATUS_SKY = 1;
	private static final int _STATUS_BTM = 2;
	private static final int _STATUS_RUN = 3;
	private static final int _vecX = 4;
	private static final int _vecY = 6;
	private static final int _vecY2= 3;
	/**
	 * Ticks a landed character stays before it is removed.
	 */
	private static final int _EraseTime = 400;
	/**
	 * Used both as the spawn draw range in moves and as the number of ticks between tilt flips
	 * while running.
	 */
	private static final int _RunTime = 12;
	private static final int _ChangeBgTapCount = 100;
	MyBitmap mbmp;
	private class _chars{
		float		X;
		float		Y;
		Vector2D	Vec;
		int			Type;
		int			PosBox;
		int			Pos;
		int			Status;
		float		Deg;
		int			Count;

		/**
		 * Hit circles relative to X,Y: one for the box, and two for the character, placed a
		 * quarter of its half-height above and below centre.
		 */
		float		touchXb;
		float		touchYb;
		float		touchRb;

		float		touchX1;
		float		touchY1;
		float		touchR1;

		float		touchX2;
		float		touchY2;
		float		touchR2;

		boolean		isTouch;
		boolean		isAlive;
		public _chars(){
			Vec = new Vector2D();
			isAlive = false;
		}
	};

	/**
	 * Base lengths, converted to screen size in the constructor; Bottom becomes the floor line's
	 * y, measured up from the screen bottom.
	 */
	private        float	vecY3 = 4.0f;
	private        float	vecX2 = 5.0f;
	private        float	Bottom = 10.0f;
	Paint pdeb = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint p;
	private _chars[] chars;
	private MyData 	data;
	private int			TapCount;

	/**
	 * Loop counters and scratch values kept as fields; each method uses its own set, for example
	 * ii in init and mi, mj, mch in moves.
	 */
	int ii;
	int di;
	int mbk;
	_chars mch;
	int mi;
	int mj;

	public ParChars(MyData _data){
		data = _data;
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		chars = new _chars[_Max];
		for(int i = 0;i < _Max;i++){
			chars[i] = new _chars();
		}

		vecY3 = data.getResizeLength(vecY3);
		vecX2 = data.getResizeLength(vecX2);
		Bottom = data.MyH - data.getResizeLength(Bottom);
		TapCount = 0;

		vec1 = new Vector2D();
		vec2 = new Vector2D();
	}

	public void init(){
		for(ii = 0;ii < _Max;ii++){
			chars[ii].isAlive = false;
		}
		TapCount = 0;
	}

	public void make(){
		// Fills only the first free slot, so each call adds at most one sprite, and none when all
		// 20 are alive.
		for(ki = 0;ki < _Max;ki++){
			if(!chars[ki].isAlive){
				chars[ki].X = Globals.RandomNum(data.MyW - data.bBox[0].w) + data.bBox[0].w2;
				// Starts one box height above the top so the box slides into view.
				chars[ki].Y = 0 - data.bBox[0].h;
				chars[ki].Deg = Globals.RandomNum(20) - 10;
				// Horizontal speed has a random size and sign; vertical speed is the resized
				// _vecY2 plus a random share of the resized _vecY.
				chars[ki].Vec.set(Globals.RandomFNum(1)*data.getResizeLength(_vecX)*Globals.RandomPM(),
							   Globals.RandomFNum(1)*data.getResizeLength(_vecY) + data.getResizeLength(_vecY2));
				chars[ki].PosBox = Globals.RandomNum(data.bBox.length);
				chars[ki].Status = _STATUS_BOX;
				chars[ki].Type = Globals.RandomNum(data.bChar.length);
				chars[ki].Pos = Globals.RandomNum(data.bChar[chars[ki].Type].length);
				chars[ki].Count = 0;
				chars[ki].isTouch = false;
				kbmp = data.bBox[chars[ki].PosBox];
				// The box circle uses the larger half-size, while the character circles use the
				// smaller one: with w2=30 and h2=40 they are radius 30, centred at Y-10 and Y+10.
				chars[ki].touchRb = Math.max(kbmp.w2, kbmp.h2);
				chars[ki].touchXb = 0.0f;
				chars[ki].touchYb = 0.0f;
				kbmp = data.bChar[chars[ki].Type][chars[ki].Pos];
				chars[ki].touchR1 = Math.min(kbmp.w2, kbmp.h2);
				chars[ki].touchX1 = 0;
				chars[ki].touchY1 = -kbmp.h2/4.0f;
				chars[ki].touchR2 = Math.min(kbmp.w2, kbmp.h2);
				chars[ki].touchX2 = 0;
				chars[ki].touchY2 = kbmp.h2/4.0f;

				chars[ki].isAlive = true;
				Globals.Log("Make!["+ki+"]=("+chars[ki].X+","+chars[ki].Y+"), vec=("+chars[ki].Vec.x+","+chars[ki].Vec.y+")");
				break;
			}
		}
	}
	MyBitmap dbmp;
	int		 ti;
	boolean	 tret;
	Vector2D vec1;
	Vector2D vec2;
	public boolean touch(float x, float y){
		boolean ret = false;
		tret = false;
		// Scans slots in index order and stops at the first hit, so one tap marks at most one
		// sprite. Running sprites cannot be hit.
		for(ti = 0;ti < _Max;ti++){
			if(chars[ti].isAlive){
				switch(chars[ti].Status){
					case _STATUS_BOX:
						vec1.set(x,y,
								chars[ti].X + chars[ti].touchXb,
								chars[ti].Y + chars[ti].touchYb);
						if(vec1.length() <= chars[ti].touchRb){
							tret = true;
							chars[ti].isTouch = true;
						}
						break;
					case _STATUS_SKY:
					case _STATUS_BTM:
						vec1.set(x,y,
								chars[ti].X + chars[ti].touchX1,
								chars[ti].Y + chars[ti].touchY1);
						vec2.set(x,y,
								chars[ti].X + chars[ti].touchX2,
								chars[ti].Y + chars[ti].touchY2);
						if(vec1.length() <= chars[ti].touchR1 ||
						   vec2.length() <= chars[ti].touchR2){
							tret = true;
							chars[ti].isTouch = true;
						}
						break;
					default:
						break;
				}
				if(tret){
					break;
				}
			}
		}
		// Only hits count: 99 hits return false, and the 100th returns true and resets the count
		// to 0.
		if(tret){
			TapCount++;
			if(TapCount >= _ChangeBgTapCount){
				TapCount=0;
				ret = true;
			}
		}
		return ret;
	}

	public void moves(long now){
		// One spawn attempt per call, when the draw equals 1.
		if(Globals.RandomNum(_RunTime) == 1){
			make();
		}

		for(mi = 0;mi < _Max;mi++){
			if(chars[mi].isAlive){
				mch = chars[mi];
				if(mch.isTouch){
					// A boxed sprite drops straight down at vecY3. A falling one is given a
					// different picture after up to 100 draws, or keeps its picture if none
					// differs. A landed one runs left or right at vecX2.
					switch(mch.Status){
					case _STATUS_BOX:
						data.SoundPlaySe(0);
						mch.Status = _STATUS_SKY;
						mch.Vec.set(0, vecY3);
						break;
					case _STATUS_SKY:
						data.SoundPlaySe(1);
						mch.Status = _STATUS_SKY;
						for(mj = 0;mj < 100;mj++){
							mbk = Globals.RandomNum(data.bChar[mch.Type].length);
							if(mbk != mch.Pos){
								mch.Pos = mbk;
								break;
							}
						}
						break;
					case _STATUS_BTM:
						data.SoundPlaySe(2);
						mch.Status = _STATUS_RUN;
						mch.Vec.set(vecX2*Globals.RandomPM(),0);
						mch.Count = 0;
						break;
					}
					mch.isTouch = false;
				}
				switch(mch.Status){
				case _STATUS_BOX:
					mbmp = data.bBox[mch.PosBox];
					mch.X += mch.Vec.x;
					mch.Y += mch.Vec.y;
					break;
				case _STATUS_SKY:
					mbmp = data.bChar[mch.Type][mch.Pos];
					mch.X += mch.Vec.x;
					mch.Y += mch.Vec.y;
					// Once the bottom edge (Y + h2) reaches the floor, the sprite snaps onto it
					// and its wait count restarts.
					if(mch.Y >= Bottom - mbmp.h2){
						mch.Y = Bottom - mbmp.h2;
						mch.Count = 0;
						mch.Status = _STATUS_BTM;
					}
					break;
				case _STATUS_BTM:
					mbmp = data.bChar[mch.Type][mch.Pos];
					mch.Count++;
					if(mch.Count >= _EraseTime){
						mch.isAlive = false;
						// A sprite that has waited the full time is removed, skipping the
						// off-screen check.
						continue;
					}
					break;
				case _STATUS_RUN:
					mbmp = data.bChar[mch.Type][mch.Pos];
					mch.Count++;
					mch.X += mch.Vec.x;
					mch.Y += mch.Vec.y;
					// Count/12 in integer maths: counts 0–11 tilt 10°, 12–23 tilt -10°, so the
					// tilt flips every 12 ticks.
					mch.Deg = (((mch.Count/_RunTime)%2)==0) ? 10 : -10;
					break;
				default:
					break;
				}
				// Removes a sprite a full bitmap size past the bottom or either side; the top is
				// not checked, so new boxes above the screen survive.
				if(mch.Y > data.MyH + mbmp.h || mch.X < 0 - mbmp.w || mch.X > data.MyW + mbmp.w){
					mch.isAlive = false;
				}
			}
		}
	}

	MyBitmap kbmp;
	int ki;
	public void draws(Canvas c){

		for(di = 0;di < _Max;di++){
			if(chars[di].isAlive){
				pdeb.setColor(Color.RED);
				pdeb.setAlpha(128);
				switch(chars[di].Status){
				// Boxes and runners rotate about their centre by Deg; save/restore keeps the
				// rotation to one sprite, and every sprite is drawn centred on X,Y using half
				// sizes.
				case _STATUS_BOX:
					dbmp = data.bBox[chars[di].PosBox];
					c.save();
					c.rotate(chars[di].Deg,chars[di].X,chars[di].Y);
					c.drawBitmap(dbmp.bmp, chars[di].X - dbmp.w2, chars[di].Y - dbmp.h2, p);
					c.restore();
					break;
				case _STATUS_SKY:
					dbmp = data.bChar[chars[di].Type][chars[di].Pos];
					c.drawBitmap(dbmp.bmp, chars[di].X - dbmp.w2, chars[di].Y - dbmp.h2, p);
					break;
				case _STATUS_BTM:
					dbmp = data.bChar[chars[di].Type][chars[di].Pos];
					c.drawBitmap(dbmp.bmp, chars[di].X - dbmp.w2, chars[di].Y - dbmp.h2, p);
					break;
				case _STATUS_RUN:
					dbmp = data.bChar[chars[di].Type][chars[di].Pos];
					c.save();
					c.rotate(chars[di].Deg,chars[di].X,chars[di].Y);
					c.drawBitmap(dbmp.bmp, chars[di].X - dbmp.w2, chars[di].Y - dbmp.h2, p);
					c.restore();
					break;
				default:
					break;
				}
			}
		}
	}

}
