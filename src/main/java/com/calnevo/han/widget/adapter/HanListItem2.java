package com.calnevo.han.widget.adapter;

/**
 * Holds a title, editable data and a braille copy of the data. Every constructor starts the
 * braille copy equal to the data.
 */
public class HanListItem2 {

	private String mItemTitle;
	private String mItemData;
    private String mItemDataBraille;
    /**
     * Defaults to 0 unless a type is passed. It is only read through getType.
     */
    private int miType = 0;

	public HanListItem2(String itemTitle, String itemData)
	{
		mItemData = itemData;
		mItemDataBraille = itemData;
        mItemTitle = itemTitle;
        miType = 0;
	}

	public HanListItem2(String itemTitle, String itemData, int type) {
		mItemData = itemData;
		mItemDataBraille = itemData;
		mItemTitle = itemTitle;
        miType = type;
	}

	public HanListItem2(String itemData) {
        mItemTitle = "";
        mItemDataBraille = itemData;
		mItemData = itemData;
        miType = 0;
	}

	public HanListItem2(String itemData, int type) {
        mItemTitle = "";
        mItemDataBraille = itemData;
		mItemData = itemData;
        miType = type;
	}

	/**
	 * 리스트 타이틀을 가져옴
	 * @return 리스트 타이틀
	 */
	public String getItemTitle(){
		return mItemTitle;
	}

	/**
	 * 내부 리스트 데이터 값을 가져옴
	 * @return 리스트 데이터
	 */
	public String getItemData()
	{
		return mItemData;
	}

	/**
	 * 리스트 데이터를 설정함
	 * @param strData 설정될 리스트 데이터
	 */
	public void setItemData(String strData)
	{
		// Leaves the braille copy unchanged. Update it separately with setItemDataBraille.
		mItemData = strData;
	}

    /**
     * 점자 관련 데이터 값을 가져옴
     * @return 점자 데이터
     */
    public String getItemDataBraille()
    {
        return mItemDataBraille;
    }

    /**
     * 점자 데이터를 설정함
     * @param strBraille 설정된 점자 데이터
     */
    public void setItemDataBraille(String strBraille)
    {
        mItemDataBraille = strBraille;
    }

    /**
     * 리스트 타이틀를 설정함.
     * Title 만 단독으로 변경할 수 있다.
     * @param strData 변경될 리스트 타이틀
     */
		public void setData(String strData){
			mItemTitle = strData;
		}

    public int getType() {
        return miType;
    }
}
