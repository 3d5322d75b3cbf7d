package com.fenneza.fm.error;

/**
 * 错误处理
 */
public interface ErrorHandler {
}
