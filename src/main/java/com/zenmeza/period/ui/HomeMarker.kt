/*
 * Empty class with no members or state; it carries only its type.
 */
package com.zenmeza.period.ui

class HomeMarker
