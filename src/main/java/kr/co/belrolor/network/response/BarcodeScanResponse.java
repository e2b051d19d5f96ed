/*
 * Gson-mapped body of a barcode scan reply: each field is bound to a JSON key by SerializedName,
 * and keys absent from the reply leave null or 0. Expose only matters when the Gson instance
 * excludes fields without it.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.network.model.Item;

/**
 * 바코드 스켄 응답
 */
public class BarcodeScanResponse
{
	/**
	 * 오류 메시지
	 */
	@Expose
	@SerializedName("ErrMsg")
	private String _ErrMsg;

	/**
	 * 검색된 아이템
	 */
	@Expose
	@SerializedName("Item")
	private Item _Item;

	/**
	 * 검색 결과 개수
	 */
	@Expose
	@SerializedName("Count")
	private int _Count;

	/**
	 * 결과 코드
	 */
	@Expose
	@SerializedName("Result")
	private int _Result;

	public int getCount()
	{
		return _Count;
	}

	public String getErrMsg()
	{
		return _ErrMsg;
	}

	public Item getItem()
	{
		return _Item;
	}

	public int getResult()
	{
		return _Result;
	}

	public void setCount(int count)
	{
		_Count = count;
	}

	public void setErrMsg(String errMsg)
	{
		_ErrMsg = errMsg;
	}

	public void setItem(Item item)
	{
		_Item = item;
	}

	public void setResult(int result)
	{
		_Result = result;
	}
}
