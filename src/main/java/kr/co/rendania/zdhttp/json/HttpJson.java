package kr.co.rendania.zdhttp.json;

/** Base of the request bodies: a request turns itself into its JSON text. */
public class HttpJson {

	public String json2String() {
		return Gson_.json2String(this);
	}
}
