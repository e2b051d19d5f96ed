package app.scanner

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.auth.AppUtil
import app.auth.Logger.errorMethodMessage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.activity.AladinShopWebMainActivity
import kr.co.belrolor.network.ApiClient
import kr.co.belrolor.network.ApiIntereface
import kr.co.belrolor.network.ResultType
import kr.co.belrolor.network.RetrofitManager
import kr.co.belrolor.network.model.BaseData
import kr.co.belrolor.network.model.Item
import kr.co.belrolor.network.response.BarcodeScanResult
import kr.co.belrolor.network.response.BarcodeSearchResult
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * Runs barcode lookups against the API and publishes the outcome through LiveData that observers
 * watch, with network work on the IO dispatcher and every LiveData write after it on the main
 * thread; each request first sets loading to true, and each way a request can finish sets it back
 * to false.
 */
class ScannerViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext: Context = getApplication<Application>().applicationContext
    private val api: ApiIntereface = ApiClient.getRetrofit(RetrofitManager.API_TYPE_BASE, 10000).create(ApiIntereface::class.java)
    private val uuid = AppUtil.getDeviceUuid(appContext)
    /**
     * The version name is read from the package manager on first use, which happens inside the IO
     * block of a scan request, and is cached for the rest of the ViewModel's life.
     */
    private val versionLazy by lazy { appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName }
    private fun readVersionName(): String = versionLazy
    private val partnerCode = BaseData.PARTNER
    /**
     * Holds only the job from the most recent scanBarcode or searchBarcode call, since each call
     * overwrites it.
     */
    private var scanJob: Job? = null

    val loading = MutableLiveData<Boolean>()
    val searchResult = MutableLiveData<BarcodeSearchResult>()
    val scanResult = MutableLiveData<BarcodeScanResult>()
    val scannedItem = MutableLiveData<Item>()
    val resultUrl = MutableLiveData<String>()
    var lastMessage : String = ""
    var lastUrl: String? = null
    var lastBarcode: String = ""
    var isFromSearch = false
    var cameraActive = false
    var manualEntry = false

    fun scanBarcode(barcode: String, isC2C: Boolean) {
        // postValue is used because this can be called from any thread, while the later writes use
        // value on the main dispatcher.
        loading.postValue(true)
        // The request sends "c" as the camera argument only for C2C scans.
        val camera = if(isC2C) "c" else ""
        val apiMethod = "scanresult"
        // The requests run in the ViewModel's scope, so clearing it cancels every one of them.
        scanJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                val response = withContext(Dispatchers.IO) {
                    api.getScanBarcode(apiMethod, barcode, camera, uuid, readVersionName(), partnerCode)
                }
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if(response.isSuccessful) {
                        // scannedItem changes only when the body is non-null, but scanResult on
                        // the next step is set to the body even when it is null.
                        response.body()?.let {
                            scannedItem.value = it.item
                        }

                        scanResult.value = response.body()
                    } else {
                        // On a non-2xx response, loading is cleared but neither scannedItem nor
                        // scanResult is updated.
                        errorMethodMessage(this@ScannerViewModel, "getScanBarcode() Error : ${response.message()}")

                    }
                }
            } catch (e:Exception) {
                // The method name is attached as a custom key before the exception is recorded, so
                // the report shows which endpoint failed.
                FirebaseCrashlytics.getInstance().setCustomKey("api method", apiMethod)
                FirebaseCrashlytics.getInstance().recordException(e)
                withContext(Dispatchers.Main) {
                    loading.value = false
                    // Any InterruptedIOException, including a socket timeout, becomes
                    // SERVER_RESULT_TIMEOUT; every other exception becomes SERVER_CANNOT_CONNECT,
                    // with the other fields null and 0.
                    if (e is SocketTimeoutException || e is InterruptedIOException){
                        scanResult.value = BarcodeScanResult(ResultType.SERVER_RESULT_TIMEOUT, null, null, 0)
                    } else {
                        scanResult.value = BarcodeScanResult(ResultType.SERVER_CANNOT_CONNECT, null, null, 0)
                    }
                }
            }
        }
    }

    fun searchBarcode(barcode: String, tempUrl: String, isC2C: Boolean, camera: Boolean) {
        loading.postValue(true)
        // The endpoint name is chosen from isC2C, so both search flows share this code path.
        val apiMethod = if(isC2C) "c2csearchResult" else "c2bsearchResult"
        scanJob = viewModelScope.launch(Dispatchers.Default) {
            var uid = AccountManager.getUid(appContext)
            // The uid falls back in order: the stored account uid, then the activity's UID, then
            // "0". For example, a null stored uid and an empty activity UID give "0".
            if(uid.isNullOrEmpty())  uid = if(!AladinShopWebMainActivity.getUID().isNullOrEmpty()) AladinShopWebMainActivity.getUID() else "0"
            val token = AccountManager.getToken(appContext)
            val hashMap = HashMap<String, String>()

            // The camera marker is sent only for C2B searches made with the camera; C2C searches
            // never include it.
            if (!isC2C && camera)
                hashMap["camera"] = "c"

            hashMap["uid"] = uid!!

            // The token and lcustkey are sent only when a non-empty token exists, and lcustkey is
            // added only if the account has one.
            if (!token.isNullOrEmpty()) {
                hashMap["token"] = token
                val lcustkey = AccountManager.getCustKey(appContext)
                if (lcustkey != null) {
                    hashMap.put("lcustkey", lcustkey)
                }
            }

            try {
                val response = withContext(Dispatchers.IO) {
                    api.getSearchBarcode(apiMethod, barcode, uuid, hashMap)
                }

                withContext(Dispatchers.Main) {
                    loading.value = false
                    if(response.isSuccessful) {
                        response.body()?.let {
                            // The server's returnUrl is preferred; when it is null or empty, the
                            // caller's tempUrl is published instead.
                            if(!it.returnUrl.isNullOrEmpty()) {
                                resultUrl.value = it.returnUrl
                            } else {
                                resultUrl.value = tempUrl
                            }

                        }
                        // resultUrl is written before searchResult, so observers of both see the
                        // URL first.
                        searchResult.value = response.body()
                    } else {
                        errorMethodMessage(this@ScannerViewModel, "barcode : $barcode, isC2C : $isC2C // Error : ${response.message()}")
                    }
                }
            } catch (e:Exception) {
                FirebaseCrashlytics.getInstance().setCustomKey("api method", apiMethod)
                FirebaseCrashlytics.getInstance().recordException(e)
                // search failures are reported through scanResult
                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (e is SocketTimeoutException || e is InterruptedIOException){
                        scanResult.value = BarcodeScanResult(ResultType.SERVER_RESULT_TIMEOUT, null, null, 0)
                    } else {
                        scanResult.value = BarcodeScanResult(ResultType.SERVER_CANNOT_CONNECT, null, null, 0)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Cancels the stored job when the ViewModel is destroyed.
        scanJob?.cancel()
    }
}
