package com.melnelor.bdf.base.common.exception;

import java.text.MessageFormat;

/**
 * 业务异常，消息中的占位符{0}、{1}…由参数填充
 */
public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public BusinessException(Throwable cause, String message, Object... args) {
		super(MessageFormat.format(message, args), cause);
	}

	public BusinessException(String message, Object... args) {
		super(MessageFormat.format(message, args));
	}
}
