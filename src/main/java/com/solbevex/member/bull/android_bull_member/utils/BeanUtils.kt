package com.solbevex.member.bull.android_bull_member.utils

import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Copies beans field by field into new instances of another class (an API BO into its VO
 * subclass, say): each field of the source is set on the target field of the same name.
 */
object BeanUtils {

    @JvmStatic
    fun <T> copy(src: List<*>?, cls: Class<T>): MutableList<T> = src.orEmpty().map { item ->
        cls.newInstance().also { target ->
            fields(item!!.javaClass).forEach { f ->
                fields(cls).firstOrNull { it.name == f.name && it.type == f.type }?.set(target, f.get(item))
            }
        }
    }.toMutableList()

    private fun fields(cls: Class<*>): List<Field> =
        generateSequence(cls) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }
            .toList()
}
