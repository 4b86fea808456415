package com.calnevo.han.widget.adapter;

/**
 * {@link HanListItemArrayAdapter} 에 사용되는 HanListItem 데이터
 *
 *
 */
public class HanListItem {
	
	private String mItemText;
	
	/**
	 * Uses the placeholder text "No Item" when no text is given.
	 */
	public HanListItem()
	{
		this("No Item");
	}
	
	public HanListItem(String itemText)
	{
		mItemText = itemText;
	}
	
	/**
	 * 항목 텍스트 값을 가져옴
	 * @return 항목 텍스트
	 */
	public String getItemText()
	{
		return mItemText;
	}
	
	/**
	 * 항목 텍스트 값을 변경
	 * @param text 변경할 항목 텍스트
	 */
	public void setItemText(String text)
	{
		mItemText = text;
	}
}
