package io.channel.com.bumptech.glide

/** Why the reconnecting state stops retrying at once instead of scheduling another attempt. */
abstract class c_2
