/*
 * Gson-mapped body of a C2B search reply holding error text, item, result code, PkId and
 * ReturnUrl; each field is bound by SerializedName and keys missing from the JSON leave null or 0.
 */
package kr.co.belrolor.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kr.co.belrolor.network.model.Item;

/**
 * C2B 검색 결과
 */
public class C2BSearchResponse
{
	/**
	 * 오류 메시지
	 */
	@Expose
	@SerializedName("ErrMsg")
	private String _ErrMsg;

	/**
	 * 아이템
	 */
	@Expose
	@SerializedName("Item")
	private Item _Item;

	/**
	 * Read from the PkId key; stays 0 when the reply omits it.
	 */
	@Expose
	@SerializedName("PkId")
	private int _PkId;

	/**
	 * 결과 코드
	 */
	@Expose
	@SerializedName("Result")
	private int _Result;

	/**
	 * Read from the ReturnUrl key; stays null when the reply omits it.
	 */
	@Expose
	@SerializedName("ReturnUrl")
	private String _ReturnUrl;

	public String getErrMsg()
	{
		return _ErrMsg;
	}

	public Item getItem()
	{
		return _Item;
	}

	public int getPkId()
	{
		return _PkId;
	}

	public int getResult()
	{
		return _Result;
	}

	public String getReturnUrl()
	{
		return _ReturnUrl;
	}

	public void setErrMsg(String errMsg)
	{
		_ErrMsg = errMsg;
	}

	public void setItem(Item item)
	{
		_Item = item;
	}

	public void setPkId(int pkId)
	{
		_PkId = pkId;
	}

	public void setResult(int result)
	{
		_Result = result;
	}

	public void setReturnUrl(String returnUrl)
	{
		_ReturnUrl = returnUrl;
	}

}
