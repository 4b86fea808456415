package com.calnevo.han.widget.adapter;

/**
 * 외부에서 데이터를 가져오기위한 Generic.
 * @param <T> 실제 전달될 데이터 타입.
 */
public class ExternalData<T> {
    private T mData;
    public ExternalData( T data) {
        mData = data;
    }

    /**
     * Factory that does the same as the constructor; T is inferred from data.
     */
    public static <T> ExternalData<T> getInstance(T data)
    {
        return new ExternalData<>(data);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
