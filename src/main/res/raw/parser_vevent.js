/* Reads schedule entries marked up as vevent / h-event microformats. */
(function () {
    var nodes = document.querySelectorAll('.vevent, .h-event');
    var list = [];
    for (var i = 0; i < nodes.length; i++) {
        var n = nodes[i];
        var link = n.querySelector('a.url, a.u-url');
        list.push({
            summary: shopPart(n, ['summary', 'p-name']),
            start: shopPart(n, ['dtstart', 'dt-start']),
            end: shopPart(n, ['dtend', 'dt-end']),
            location: shopPart(n, ['location', 'p-location']),
            description: shopPart(n, ['description', 'p-description']),
            url: link ? link.href : ''
        });
    }
    shopPublish('events', list);
})();
