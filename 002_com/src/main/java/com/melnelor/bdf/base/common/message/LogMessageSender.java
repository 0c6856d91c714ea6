package com.melnelor.bdf.base.common.message;

import java.util.Collection;

/**
 * 消息发送器
 */
public interface LogMessageSender {

	boolean send(String identity, String content);

	boolean send(Collection<String> identitys, String content);

	boolean send(String identity, String personal, String subject, String content);
}
