/*
 * Implements LogMessageSender by writing each message to the log at warn level instead of
 * delivering it.
 */
package com.melnelor.bdf.base.common.message;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的日志发送器，只把消息写入日志
 */
public class DefaultLogMessageSender implements LogMessageSender {
	private static Logger logger = LoggerFactory
			.getLogger(DefaultLogMessageSender.class);

	@Override
	public boolean send(String identity, String content) {
		logger.warn("send message to [{}]: [{}]", identity, content);
		return true;
	}

	@Override
	public boolean send(Collection<String> identitys, String content) {
		// Each recipient gets its own log line, and the result is always true. A null collection
		// throws.
		for (String identity : identitys) {
			send(identity, content);
		}
		return true;
	}

	@Override
	public boolean send(String identity, String personal, String subject,
			String content) {
		// A null or empty identity logs nothing and returns false, unlike the two-argument form,
		// which always returns true.
		if(StringUtils.isNotEmpty(identity)){
			logger.warn("send message to [{}({})]: subject=[{}] content=[{}]", identity, personal, subject, content);
			return true;
		}
		return false;
	}
}
