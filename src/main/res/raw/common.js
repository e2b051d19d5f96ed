/* Shared helpers for the page scripts. The app runs this file, then one parser, inside
   (function (scriptSecretKey) { ... })('key'): results go on window under that key.
   Kept loadUrl-safe: no line comments, no percent or hash signs, every statement ends in ';'. */
var shopNs = '__shop_' + scriptSecretKey;
var shop = window[shopNs] = window[shopNs] || {};
function shopText(el) {
    return el ? (el.textContent || '').replace(/\s+/g, ' ').trim() : '';
}
function shopPart(root, classes) {
    var el = root.querySelector('.' + classes.join(', .'));
    if (!el) { return ''; }
    if (el.tagName === 'ABBR' && el.title) { return el.title; }
    return el.getAttribute('datetime') || el.getAttribute('content') || el.getAttribute('value') || shopText(el);
}
function shopPublish(name, list) {
    shop[name] = list;
    shop.updated = Date.now();
    return list;
}
