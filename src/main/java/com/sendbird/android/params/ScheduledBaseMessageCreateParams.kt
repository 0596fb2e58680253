package com.sendbird.android.params

/** A message scheduled to be sent later (what a scheduled message was created with). */
abstract class ScheduledBaseMessageCreateParams : BaseMessageCreateParams()
