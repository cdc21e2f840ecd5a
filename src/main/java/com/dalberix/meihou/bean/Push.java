package com.dalberix.meihou.bean;

/**
 * A push message held by PushBeanManager. Nothing reads its content yet.
 */
public class Push {
}
