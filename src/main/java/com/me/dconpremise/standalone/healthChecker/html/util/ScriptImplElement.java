/*
 * Collects script text and wraps it in script tags, padded with newlines, when non-empty.
 */
package com.me.dconpremise.standalone.healthChecker.html.util;

public class ScriptImplElement implements Script
{
	private String content = "";

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public String setContent(String content) {
		this.content = content;
		return this.content;
	}

	@Override
	public String addContent(String content) {
		// Each addition is preceded by a newline, so adding "a" to empty content gives "\na" and
		// renders as "<script>\n\na\n</script>".
		this.content += "\n" + content;
		return this.content;
	}

	@Override
	public String getElement() 
	{
		if(isRequired(content))
		{
			return "<script>\n"+ content + "\n</script>";
		}
		return content;
	}


	private boolean isRequired(String text)
	{
		return !(text.equalsIgnoreCase(""));
	}

}
