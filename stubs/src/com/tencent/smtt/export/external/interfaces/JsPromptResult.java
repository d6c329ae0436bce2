// Stand-in for a browser engine's script prompt result.
package com.tencent.smtt.export.external.interfaces;

public class JsPromptResult extends JsResult {
}
