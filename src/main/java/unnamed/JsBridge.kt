/*
 * Exposes a class's public static methods to a WebView page through prompt(). The constructor
 * indexes each method whose first parameter is WebView under its name plus one letter per
 * remaining parameter. buildInjectScript defines a page object whose functions encode their
 * arguments the same way. call looks up that key, converts the JSON arguments and invokes the
 * method. Two overloads that map to the same letters keep only the one indexed last.
 */
package unnamed

import android.webkit.WebView
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Lets page scripts call the public static methods of clazz that take the WebView first. The page
 * object named name sends each call through prompt() as {method, types, args}; call runs it and
 * returns {code, result} as JSON. Functions the page passes become JsCallback arguments, and
 * extras become plain fields of the page object.
 */
class JsBridge(private val name: String, clazz: Class<*>, private val extras: Map<String, String>?) {

    private val methods = HashMap<String, Method>()

    init {
        clazz.methods.filter {
            // The WebView parameter is required so that call can pass the calling view first.
            Modifier.isStatic(it.modifiers) && it.parameterTypes.firstOrNull() == WebView::class.java
        }.forEach { method ->
            val types = method.parameterTypes.drop(1).map { typeCode(it) }
            // A method with any parameter type outside typeCode's list is left out entirely.
            if (types.none { it == null }) {
                // For example, toast(WebView, String, int) is stored under "toast_sn".
                methods[method.name + "_" + types.joinToString("")] = method
            }
        }
    }

    private fun typeCode(type: Class<*>): String? = when (type) {
        String::class.java -> "s"
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> "b"
        java.lang.Integer.TYPE, java.lang.Long.TYPE, java.lang.Double.TYPE, java.lang.Float.TYPE -> "n"
        JSONObject::class.java -> "o"
        JsCallback::class.java -> "f"
        else -> null
    }

    /** The javascript: url that defines the page object. */
    fun buildInjectScript(): String {
        val fields = StringBuilder()
        extras?.forEach { (key, value) -> fields.append(JSONObject.quote(key)).append(':').append(JSONObject.quote(value)).append(',') }
        // The script gets one function per method name, however many overloads there are. The
        // letters sent at call time pick the overload.
        val functions = methods.values.map { it.name }.distinct().joinToString("") { method ->
            "${JSONObject.quote(method)}:function(){return this.__call(${JSONObject.quote(method)},arguments);},"
        }
        // The guard on the existing page object makes a second injection leave that object and its
        // callback queue alone.
        return "javascript:(function(){if(window.$name)return;window.$name={$fields$functions" +
                "queue:[],__call:function(m,a){var t='',v=[];for(var i=0;i<a.length;i++){var x=a[i],k=typeof x;" +
                "if(k=='string'){t+='s';v.push(x);}else if(k=='number'){t+='n';v.push(x);}" +
                "else if(k=='boolean'){t+='b';v.push(x);}else if(k=='function'){t+='f';this.queue.push(x);v.push(this.queue.length-1);}" +
                "else{t+='o';v.push(x);}}" +
                "var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));return r.result;}," +
                "callback:function(i){var f=this.queue[i];if(f){delete this.queue[i];f.apply(this,Array.prototype.slice.call(arguments,1));}}};})()"
    }

    /** Runs the call the page sent and gives the answer for prompt(). */
    fun call(webView: WebView, message: String): String {
        val json = JSONObject(message)
        val types = json.optString("types")
        val method = methods[json.optString("method") + "_" + types]
            ?: return result(500, "no method " + json.optString("method") + "_" + types)
        val args = json.optJSONArray("args") ?: JSONArray()
        // Slot 0 holds the WebView, so JSON argument i goes to values[i + 1] and matches parameter
        // i + 1.
        val values = arrayOfNulls<Any>(types.length + 1)
        values[0] = webView
        for (i in types.indices) {
            val type = method.parameterTypes[i + 1]
            // Numbers are read as the parameter's own primitive type. A missing value falls back
            // to the opt default, such as false for a boolean.
            values[i + 1] = when (types[i]) {
                's' -> if (args.isNull(i)) null else args.optString(i)
                'b' -> args.optBoolean(i)
                'n' -> when (type) {
                    java.lang.Long.TYPE -> args.optLong(i)
                    java.lang.Double.TYPE -> args.optDouble(i)
                    java.lang.Float.TYPE -> args.optDouble(i).toFloat()
                    else -> args.optInt(i)
                }
                'o' -> args.optJSONObject(i)
                else -> JsCallback(webView, name, args.optInt(i))
            }
        }
        return try {
            result(200, method.invoke(null, *values))
        } catch (e: Exception) {
            // An exception thrown inside the method arrives wrapped by invoke, so the message of
            // its cause is preferred.
            result(500, e.cause?.message ?: e.message)
        }
    }

    private fun result(code: Int, value: Any?): String =
        JSONObject().put("code", code).put("result", value ?: JSONObject.NULL).toString()
}
