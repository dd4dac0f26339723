/*
 * Reports notice UI events to DataCollectFactory. Each callback sends a click event carrying a
 * page name, the notice id and, for shows and button presses, an event name. Shows and button
 * presses also send a numeric event for the notice type from DialogUtils. For types 0, 1 and 2 the
 * tens digit follows the type (20x, 21x, 22x), and the last digit marks the action: 0 shown, 1
 * first button, 2 second button. The dialog button sends 2020 for any type above -1, and page
 * views send no number.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

/**
 * 公告行为上报
 */
public class NoticeTrackingListener implements NoticeListener {

    /**
     * Stored at construction, though none of the callbacks read it.
     */
    public final MiCommplatform commPlatform;

    public NoticeTrackingListener(MiCommplatform commPlatform) {
        this.commPlatform = commPlatform;
    }

    @Override
    public void onNoticeShown(NoticeConfig noticeConfig) {
        // The type chosen here selects both the event name and the number reported below.
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 212) + noticeConfig);
        // Starts the report event before any tracking calls for this show.
        ReportData.startEvent();
        String cpEvent = null;
        // For any type other than 0, 1 or 2, both events are still sent, with a null event name
        // and num -1.
        int num = -1;
        switch (noticeType) {
            case 0:
                cpEvent = StringDecoder2.decode(new byte[]{}, 246);
                num = 200;
                break;
            // Example: a type-1 notice gets this event name and num 210.
            case 1:
                cpEvent = StringDecoder2.decode(new byte[]{}, 70);
                num = 210;
                break;
            case 2:
                cpEvent = StringDecoder2.decode(new byte[]{}, 171);
                num = 220;
                break;
            default:
                break;
        }
        // The notice id serves as the page id, which links this click to later events for the same
        // notice.
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 133)).curpageId(noticeConfig.getNoticeId())
                .curpageEventName(cpEvent)
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // The notice id goes into step, which ties the number to one notice.
        OneTrackNumBean bean = new OneTrackNumBean.Builder()
                .num(num).step(noticeConfig.getNoticeId()).build();
        DataCollectFactory.getInstance().trackNum(bean);
    }

    @Override
    public void onDialogButtonClick(NoticeConfig noticeConfig) {
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 68))
                .curpageId(noticeConfig.getNoticeId())
                .curpageEventName(StringDecoder.decode(new byte[]{}, 158))
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        // Unlike onNoticeShown, the number is sent only when the type is 0 or higher.
        if (DialogUtils.getNoticeType(noticeConfig) > -1) {
            OneTrackNumBean bean = new OneTrackNumBean.Builder()
                    .num(2020).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
    }

    /**
     * Page views record only a page name and the notice id, with no event name and no number.
     */
    @Override
    public void onFirstPageView(NoticeConfig noticeConfig) {
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 121)).curpageId(noticeConfig.getNoticeId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * Same shape as the first page view, differing only in its page name.
     */
    @Override
    public void onSecondPageView(NoticeConfig noticeConfig) {
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 200)).curpageId(noticeConfig.getNoticeId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    /**
     * Same shape again, for the third page.
     */
    @Override
    public void onThirdPageView(NoticeConfig noticeConfig) {
        OneTrackEventBean eventBean = new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 199)).curpageId(noticeConfig.getNoticeId())
                .build();
        DataCollectFactory.getInstance().trackClick(eventBean);
    }

    @Override
    public void onFirstButtonClick(NoticeConfig noticeConfig, boolean isBack) {
        OneTrackEventBean.Builder builder;
        String eventName;
        // isBack selects a different page name and event name, but the number below is the same
        // either way.
        if (isBack) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 139))
                    .curpageId(noticeConfig.getNoticeId());
            eventName = StringDecoder2.decode(new byte[]{}, 74);
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 120))
                    .curpageId(noticeConfig.getNoticeId());
            eventName = StringDecoder2.decode(new byte[]{}, 67);
        }
        OneTrackEventBean eventBean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);
        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        // For a negative type, no number is sent.
        if (noticeType > -1) {
            int num;
            switch (noticeType) {
                // Example: a type-2 notice whose first button is pressed reports 221.
                case 0:
                    num = 201;
                    break;
                case 1:
                    num = 211;
                    break;
                case 2:
                    num = 221;
                    break;
                // Reached only for types above 2, which report -1.
                default:
                    num = -1;
                    break;
            }
            OneTrackNumBean bean = new OneTrackNumBean.Builder()
                    .num(num).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
    }

    @Override
    public void onSecondButtonClick(NoticeConfig noticeConfig, boolean isBack) {
        OneTrackEventBean.Builder builder;
        String eventName;
        // As with the first button, isBack changes only the page name and event name.
        if (isBack) {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 91)).curpageId(noticeConfig.getNoticeId());
            eventName = StringDecoder2.decode(new byte[]{}, 76);
        } else {
            builder = new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 106)).curpageId(noticeConfig.getNoticeId());
            eventName = StringDecoder.decode(new byte[]{}, 207);
        }
        OneTrackEventBean eventBean = builder.curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(eventBean);

        int noticeType = DialogUtils.getNoticeType(noticeConfig);
        if (noticeType > -1) {
            int num;
            switch (noticeType) {
                // The last digit 2 marks the second button: 202, 212 or 222 for types 0, 1 and 2.
                case 0:
                    num = 202;
                    break;
                case 1:
                    num = 212;
                    break;
                case 2:
                    num = 222;
                    break;
                // As in onFirstButtonClick, types above 2 report -1.
                default:
                    num = -1;
                    break;
            }
            OneTrackNumBean bean = new OneTrackNumBean.Builder()
                    .num(num).step(noticeConfig.getNoticeId()).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
    }
}
