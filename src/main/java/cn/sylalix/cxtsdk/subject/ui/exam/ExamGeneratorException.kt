/*
 * Exception type that requires a non-null message and exposes it through the overridden message
 * property.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

class ExamGeneratorException(override val message: String) : Exception(message)
