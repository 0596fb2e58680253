@file:JvmName("BubbleViewKt")

package io.channel.plugin.android.presentation.common.message.view

import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem

/**
 * 팝업에 표시할 내용(블록, 파일, 웹페이지, 버튼)이 하나도 없는지 확인.
 */
internal val BaseMessageContentItem.hasNoPopUpContents: Boolean
    get() = blocks == null && files == null && webPage == null && buttons == null
