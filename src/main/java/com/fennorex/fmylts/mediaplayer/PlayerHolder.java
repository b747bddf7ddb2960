/*
 * Wraps one AbstractPlayer reference that is fixed at construction and cannot be reassigned.
 */
package com.fennorex.fmylts.mediaplayer;

/**
 * 
 * @ClassName: PlayerHolder
 * @Description: 保存AbstractPlayer播放器引用
 *
 */
public class PlayerHolder {
	final public AbstractPlayer player;
	public PlayerHolder(AbstractPlayer _player){
		player = _player;
	}
}
