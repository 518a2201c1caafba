/*
 * Holds one number as text, plus whether it is red or blue.
 */
package cn.ixreren.android.client.data;

public final class NumberBall{
	public String text ;
	public boolean isRed ;
	
	public NumberBall(){
		
	}
	
	public NumberBall(String text_, boolean isRed_){
		this.text = text_ ;
		this.isRed = isRed_ ;
	}
}
