/* Reads postal addresses marked up as adr / h-adr microformats. */
(function () {
    var nodes = document.querySelectorAll('.adr, .h-adr');
    var list = [];
    for (var i = 0; i < nodes.length; i++) {
        var n = nodes[i];
        var a = {
            street: shopPart(n, ['street-address', 'p-street-address']),
            extended: shopPart(n, ['extended-address', 'p-extended-address']),
            locality: shopPart(n, ['locality', 'p-locality']),
            region: shopPart(n, ['region', 'p-region']),
            postalCode: shopPart(n, ['postal-code', 'p-postal-code']),
            country: shopPart(n, ['country-name', 'p-country-name'])
        };
        a.text = [a.postalCode, a.region, a.locality, a.street, a.extended]
            .filter(function (s) { return s; }).join(' ') || shopText(n);
        list.push(a);
    }
    shopPublish('addresses', list);
})();
