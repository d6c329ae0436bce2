// Stand-in for a browser engine's script dialog result.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
}
