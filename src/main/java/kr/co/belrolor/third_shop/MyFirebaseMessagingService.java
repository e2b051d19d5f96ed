/*
 * Receives Firebase Cloud Messaging events and turns each data message into a system notification
 * that opens AladinShopWebMainActivity. onMessageReceived copies the payload into a
 * case-insensitive map and stores any badge count. It reads title, alert, notiId and imageUrl and
 * fills a missing body from the title. It then prepares the channel and posts one notification
 * plus, under a condition, a fixed-id group summary. onNewToken registers a refreshed token only
 * while AccountManager holds a login result, and the remaining callbacks just log.
 */
package kr.co.belrolor.third_shop;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.TreeMap;

import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.ui.ViewData;

import app.account.AccountManager;

import app.auth.AppUtil;
import app.auth.HttpUtils;
import app.auth.Logger;
import app.auth.PrefsStore;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    static final String tag = "AladinShopFireBaseMessagingService";

    /**
     * Within this class, FCM_PUSH_COUNT is the PrefsStore key for the badge count and
     * IS_BADGE_MINUS is an intent extra name.
     */
    public static final String PUSH_TK = "PUSH_TOKEN";
    public static final String FCM_PUSH_COUNT = "fcm_push_count";
    public final static String IS_BADGE_MINUS = "ISBADGEMINUS";

    @Override
    public void onNewToken( @NonNull String token ) {
        if (TextUtils.isEmpty(token))
            return;

        if( AccountManager.getLoginResult( this ) != null ){
            try {
                AppUtil.registerPushTokenFromCache( this, token );
            } catch ( Exception e ){
                Logger.error( tag,"token register error = " + e.getMessage() );
            }
        }
    }

    @Override
    public void onMessageReceived( RemoteMessage remoteMessage ) {
        Logger.debug( tag, "onMessageReceived. remoteMessage = " + remoteMessage );

        // Case-insensitive keys let a payload sending "Title" or "NOTIID" match the lookups for
        // "title" and "notiId" below.
        final Map< String,String> pushDataMap = new TreeMap< String,String>( String.CASE_INSENSITIVE_ORDER );
        pushDataMap.putAll( remoteMessage.getData() );
        Logger.debug( tag, "onMessageReceived. pushDataMap = " + pushDataMap );

        try{
            // Debug-only logging of the notification part; any failure here is printed and does
            // not stop the message from being handled.
            if( Logger.enabled ){
                Logger.debug( tag, "onMessageReceived. remoteMessage.getNotification() = " + remoteMessage.getNotification() );
                if( remoteMessage.getNotification() != null ){
                    Logger.debug( tag, "onMessageReceived. remoteMessage.getNotification().getBody() = " + remoteMessage.getNotification().getBody() + " " +
                            remoteMessage.getNotification().getTitle() );
                }
            }
        } catch( Exception e ){
            e.printStackTrace();
        }

        final Context context = getApplicationContext();

        final long currentTime = System.currentTimeMillis();

        pushDataMap.containsKey( "data" );

        // badge
        if( pushDataMap.containsKey( "badge" ) ){
            try{
                PrefsStore.putInt( context, FCM_PUSH_COUNT, Integer.parseInt( pushDataMap.get( "badge" ) ) );
            } catch ( NumberFormatException e ){
                e.printStackTrace();
            }
        }

        String title = null;
        String alert = null;
        // hashId serves as both the notification id and the PendingIntent request code. It stays 0
        // when no notiId is sent, so such notifications share id 0 and each replaces the previous
        // one.
        int hashId = 0;
        String getUrl = null;
        String imageUrl = null;

        if( pushDataMap.containsKey( "title" ))
            title = pushDataMap.get( "title" );

        if( pushDataMap.containsKey( "alert" ))
            alert = pushDataMap.get( "alert" );

        // For notiId "1234" the id becomes 1234 and a notice-page URL carrying that id is built. A
        // non-numeric notiId throws before the URL is assigned, so getUrl stays null and the
        // current time cast to int becomes the id.
        if( pushDataMap.containsKey( "notiId" )){
            try {
                hashId = Integer.valueOf( pushDataMap.get( "notiId" ) );
                getUrl = "https://www.shop.example/jiny/wnoti.aspx?notiid="+hashId+"&start=push";
            } catch ( Exception e ){
                e.printStackTrace();
                hashId = (int)currentTime;
            }
        }

        if( pushDataMap.containsKey( "imageUrl" )) {
            imageUrl = pushDataMap.get( "imageUrl" );
        }

        // 제목과 본문이 모두 없으면 알림을 띄우지 않음
        if( ( alert == null || alert.length() == 0 ) && ( title == null || title.length() == 0 ) ){
            return;
        }

        // 본문이 없으면 제목에서 본문을 만듦 ("[..]" 접두어가 있으면 그 뒤를 본문으로 분리)
        if( (alert == null || alert.length() == 0) && title != null && title.length() >= 0 ){
            if( title.startsWith( "[" ) && title.contains( "]" )){
                try {
                    // For "[Event]Free shipping" the index is 7, giving title "[Event]" and alert
                    // "Free shipping"; a title that is only "[Event]" leaves an empty alert.
                    int index = title.indexOf( "]" ) + 1;
                    alert = title.substring( index );
                    title = title.substring( 0, index );
                } catch ( Exception e ){
                }
            } else if( title.length() >= 10 ){
                alert = title;
            }
        }

        final NotificationManager notificationmanager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );

        final Intent intent = new Intent( context, AladinShopWebMainActivity.class );
        intent.putExtra( AladinShopWebMainActivity.RUN_NOTI, true );

        // ISBADGEMINUS
        if( AccountManager.isBadgeMinus( context ) ){
            intent.putExtra( IS_BADGE_MINUS,true );
        }

        // SINGLE_TOP together with CLEAR_TOP reuses a running AladinShopWebMainActivity in the
        // task, closing activities above it and delivering this intent to it instead of starting a
        // new instance.
        intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );

        if( getUrl != null ){
            intent.putExtra( "GET_URL", getUrl );
            Logger.error( tag, "linkUrl = " + getUrl );
        }

        // Intent matching ignores extras such as GET_URL, so using hashId as the request code
        // keeps the PendingIntents for different notiIds apart.
        PendingIntent pendingintent = PendingIntent.getActivity( context, hashId, intent, PendingIntent.FLAG_IMMUTABLE );

        // 푸시 그룹은 currentTime 을 hashId 로 쓰지 않음
        final int groupId = 10;
        final Intent summaryIntent = new Intent( context, AladinShopWebMainActivity.class );
        summaryIntent.putExtra( AladinShopWebMainActivity.RUN_NOTI, true );
        summaryIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // The summary opens the activity without GET_URL and uses the fixed request code 10 rather
        // than a per-message one.
        final PendingIntent summaryPendingIntent = PendingIntent.getActivity( context, groupId, summaryIntent, PendingIntent.FLAG_IMMUTABLE );

        final Bitmap largeIcon = BitmapFactory.decodeResource( context.getResources(), R.drawable.al_3_ic );

        String NotificationName = context.getResources().getString( R.string.appNotiName );
        String NotificationComment = context.getResources().getString( R.string.appNotiDesc );
        String NotificationGroup = context.getResources().getString( R.string.appNotiGroup );

        // Channel setup runs only when AppUtil.isCameraSupported() is true. The two older channel
        // ids are removed each time, and creating an id that already exists does not reset
        // settings the user changed for it.
        if( AppUtil.isCameraSupported() ){
            NotificationChannel defaultChannel = notificationmanager.getNotificationChannel( "my_channel_01" );
            if( (defaultChannel != null) ){
                notificationmanager.deleteNotificationChannel( "my_channel_01" );
            }

            if( notificationmanager.getNotificationChannel( "my_channel_new" ) != null ){
                notificationmanager.deleteNotificationChannel( "my_channel_new" );
            }

            NotificationChannel mChannel = new NotificationChannel(
                                              "my_channel_new_01",
                                              NotificationName,
                                                   NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription( NotificationComment );

            mChannel.setGroup( "aladin_channel_group" );

            // Both branches read the same color resource; the check only picks between the
            // getColor overload without a theme and the one taking one.
            if( AppUtil.isFeatureDisabled() ){
                mChannel.setLightColor( getResources().getColor( R.color.al_aladinblue ));
            } else {
                mChannel.setLightColor( getResources().getColor( R.color.al_aladinblue, null ));
            }
            mChannel.enableLights( true );


            mChannel.enableVibration( true );
            // Being set last, Color.RED is the light color the channel is created with.
            mChannel.setLightColor( Color.RED );

            final NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup( "aladin_channel_group", NotificationGroup );

            notificationmanager.createNotificationChannelGroup( notificationChannelGroup );
            notificationmanager.createNotificationChannel( mChannel );
        }

        final NotificationCompat.Builder notificationBuilder;
        final NotificationCompat.Builder summaryBuilder;    // 그룹 요약 노티 설정용..

            // From here NotificationName holds the channel id, not the display name, so both
            // builders post to channel "my_channel_new_01".
            NotificationName = "my_channel_new_01";

            // The shared group key "aladin_shop_group" lets the system bundle each message under
            // the summary, and auto-cancel removes a message once it is tapped.
            notificationBuilder = new NotificationCompat.Builder( context, NotificationName )
                    .setColor( Color.rgb( 68, 105, 178 ) )      // 배경색 지정
                    .setGroup( "aladin_shop_group" )
                    .setAutoCancel( true )
                    .setSmallIcon( R.drawable.al_notibar_sub_img )
                    .setLargeIcon( largeIcon )                // push message large icon
                    .setContentTitle( title )
                    .setContentText( alert )
                    .setTicker( alert )
                    .setShowWhen( true )
            .setDefaults( NotificationCompat.DEFAULT_VIBRATE )
                    .setPriority( NotificationCompat.PRIORITY_DEFAULT )
                    .setContentIntent( pendingintent );

            // The summary shows the latest title and body and alerts only once. Reposting it under
            // fixed id 10 for each message therefore updates it without another sound or
            // vibration.
            summaryBuilder = new NotificationCompat.Builder( context, NotificationName )
                    .setColor( Color.rgb( 68, 105, 178 ) )      // 배경색 지정
                    .setGroup( "aladin_shop_group" )
                    .setSmallIcon( R.drawable.al_notibar_sub_img )
                    .setLargeIcon( largeIcon )                // push message large icon
                    .setContentTitle( title )
                    .setContentText( alert )
                    .setGroupSummary( true )
                    .setNumber( 0 )
                    .setOnlyAlertOnce( true )
                    .setContentIntent( summaryPendingIntent );

            NotificationCompat.BigTextStyle textStyle = null;
            NotificationCompat.BigPictureStyle pictureStyle = null;

            Bitmap mBitmap = null;
            // With no imageUrl, or when the download fails or returns null, the expanded view
            // shows the full body text; otherwise the image is shown with the title and body as
            // its caption.
            if( imageUrl == null ) {
                textStyle = new NotificationCompat.BigTextStyle();
                textStyle.bigText( alert );
                notificationBuilder.setStyle( textStyle );
            }
            // 이미지와 텍스트 푸시를 수신하도록 구성
            else {
                try {
                    mBitmap = HttpUtils.downloadBitmap( imageUrl );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                if( mBitmap == null ) {
                    textStyle = new NotificationCompat.BigTextStyle();
                    textStyle.bigText( alert );
                    notificationBuilder.setStyle( textStyle );
                }
                else {
                    pictureStyle = new NotificationCompat.BigPictureStyle();

                    // 큰 이미지는 폭 320dp 기준으로 비율 유지하며 축소
                    if( mBitmap.getRowBytes() > 7 * 1000 ) {
                        int width, height;
                        width = mBitmap.getWidth();
                        height = mBitmap.getHeight();
                        width = ( int )(320 * ViewData.Destity( context ));
                        height = ( width * height / mBitmap.getWidth());
                        mBitmap = Bitmap.createScaledBitmap( mBitmap, width, height, true );
                    }

                    pictureStyle.setBigContentTitle( title );
                    pictureStyle.setSummaryText( alert );
                    // 빅모드시 대표 이미지
                    pictureStyle.bigPicture( mBitmap );

                    notificationBuilder.setStyle( pictureStyle );
                }
            }

        // Posting under an id that is already showing replaces that notification in place.
        notificationmanager.notify( hashId, notificationBuilder.build());
        if( AppUtil.isLocationSupported() )
            notificationmanager.notify( groupId, summaryBuilder.build());    // 그룹 요약 알림

        // Releases the bitmap's pixel memory once both notifications have been built and posted.
        if( mBitmap != null )
            mBitmap.recycle();
    }

    /**
     * Logs the event and defers to the base class; onSendError below also prints the stack trace
     * of the error.
     */
    @Override
    public void onDeletedMessages() {
        Logger.debug( tag, "onDeletedMessages" );
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent( String msgId ) {
        Logger.debug( tag, "onMessageSent. msgId = " + msgId );
        super.onMessageSent( msgId );
    }

    @Override
    public void onSendError( String msgId, Exception e ) {
        Logger.debug( tag, "onSendError. msgId = " + msgId );
        e.printStackTrace();
        super.onSendError( msgId, e );
    }

    /**
     * Logs each time the system creates an instance of this service.
     */
    public MyFirebaseMessagingService() {
        Logger.debug( tag, "MyFirebaseMessagingService" );
    }
}
