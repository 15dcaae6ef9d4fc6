// Keeps embedded media inside the page width.
(function () {
    var media = document.querySelectorAll('.article-content img, .article-content video');
    for (var i = 0; i < media.length; i++) {
        media[i].removeAttribute('width');
        media[i].removeAttribute('height');
    }
})();
